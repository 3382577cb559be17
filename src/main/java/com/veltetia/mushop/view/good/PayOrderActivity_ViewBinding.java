/*
 * Connects PayOrderActivity's view fields to views found by id and routes clicks on the discount
 * row, back icon and pay button to its onViewClicked. Each clickable view is kept in a field so
 * unbind can remove its listener, and unbind also nulls the activity's view fields. Clicks go
 * through ButterKnife's DebouncingOnClickListener.
 */
package com.veltetia.mushop.view.good;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class PayOrderActivity_ViewBinding implements Unbinder {
    private PayOrderActivity target;

    private View viewLayoutDiscount;
    private View viewBack;
    private View viewPay;

    /**
     * Binds against the window's decor view, so setContentView must have run first and every id
     * must be in that content.
     */
    public PayOrderActivity_ViewBinding(PayOrderActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayOrderActivity_ViewBinding(final PayOrderActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws at bind time, and the string names the field in
        // that message.
        target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        // The discount row is both a field and a click target, so it is found once, then cast.
        view = Utils.findRequiredView(source, R.id.layout_discount, "field 'layoutDiscount' and method 'onViewClicked'");
        target.layoutDiscount = Utils.castView(view, R.id.layout_discount, "field 'layoutDiscount'", LinearLayout.class);
        viewLayoutDiscount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
        target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layout_total, "field 'layoutTotal'", LinearLayout.class);
        target.tvCouponTitle = Utils.findRequiredViewAsType(source, R.id.tv_coupon_title, "field 'tvCouponTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'onViewClicked'");
        viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayOrderActivity target = this.target;
        // A second unbind throws, since target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvStoreName = null;
        target.rvGoods = null;
        target.layoutDiscount = null;
        target.tvAllPrice = null;
        target.layoutTotal = null;
        target.tvCouponTitle = null;

        viewLayoutDiscount.setOnClickListener(null);
        viewLayoutDiscount = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
    }
}
