/*
 * Connects RechargeActivity to its layout with ButterKnife. It stores three views in the
 * activity's fields and sends clicks on both iv_finish and btn_pay to the single
 * onViewClicked(View), which switches on the view id. unbind clears the fields and both listeners
 * exactly once.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class RechargeActivity_ViewBinding implements Unbinder {
    private RechargeActivity target;

    /**
     * Both clickable views are kept only so unbind can detach their listeners.
     */
    private View viewIvFinish;
    private View viewBtnPay;

    public RechargeActivity_ViewBinding(RechargeActivity target) {
        // Searches the window's decor view, so the activity must already have called
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type.
        target.rvRecharge = Utils.findRequiredViewAsType(source, R.id.rv_recharge, "field 'rvRecharge'", RecyclerView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
        viewIvFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passing the clicked view lets onViewClicked tell the two buttons apart by id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
        viewBtnPay = view;
        // The debouncing listener drops a rapid repeat tap, so one quick double tap on pay does
        // not start createOrder twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RechargeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvRecharge = null;
        target.etMoney = null;
        target.tvMoney = null;

        viewIvFinish.setOnClickListener(null);
        viewIvFinish = null;
        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
    }
}
