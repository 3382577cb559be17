/*
 * Connects BillDetailActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's package-visible fields, and sends clicks on
 * iv_finish to onViewClicked. unbind undoes all of this exactly once.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class BillDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the binding as cleared.
     */
    private BillDetailActivity target;

    /**
     * Kept only so unbind can detach the listener it set.
     */
    private View viewIvFinish;

    public BillDetailActivity_ViewBinding(BillDetailActivity target) {
        // Searches the whole window, so the activity must already have called setContentView, as
        // onCreate does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public BillDetailActivity_ViewBinding(final BillDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type; the quoted text
        // names the field in that error.
        target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvStatePay = Utils.findRequiredViewAsType(source, R.id.tv_state_pay, "field 'tvStatePay'", TextView.class);
        target.tvNameType = Utils.findRequiredViewAsType(source, R.id.tv_name_type, "field 'tvNameType'", TextView.class);
        target.tvTypePay = Utils.findRequiredViewAsType(source, R.id.tv_type_pay, "field 'tvTypePay'", TextView.class);
        target.tvOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tvOrderPay'", TextView.class);
        target.tvTimePay = Utils.findRequiredViewAsType(source, R.id.tv_time_pay, "field 'tvTimePay'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
        viewIvFinish = view;
        // The debouncing listener drops a rapid repeat tap, so finish is not triggered twice by
        // one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BillDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivState = null;
        target.tvTitle = null;
        target.tvStatePay = null;
        target.tvNameType = null;
        target.tvTypePay = null;
        target.tvOrderPay = null;
        target.tvTimePay = null;
        target.tvMoney = null;

        // Removing the listener drops the view's reference back to the activity.
        viewIvFinish.setOnClickListener(null);
        viewIvFinish = null;
    }
}
