/*
 * Connects BasketFragment's fields to views found under a given root and sends taps on four
 * controls to the fragment's onViewClicked, which receives the tapped view. The constructor does
 * every lookup at once and throws if a required id is absent or has the wrong type. unbind clears
 * the same fields and listeners, and it can run only once per binding.
 */
package com.veltetia.mushop.view.basket;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;

/**
 * Binds BasketFragment's views from fragment_basket and sends clicks on the editor, scan, done and
 * pay controls to onViewClicked. cb_all gets no click binding; the fragment sets its own listener.
 */
public class BasketFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks a binding that has already
   * been cleared.
   */
  private BasketFragment target;

  /**
   * The four click-source views are kept apart from the fragment fields so unbind can still remove
   * their listeners after nulling those fields; iv_scan has no fragment field at all.
   */
  private View viewIvEditor;

  private View viewTvPay;

  private View viewTvAccomplish;

  private View viewIvScan;

  public BasketFragment_ViewBinding(final BasketFragment target, View source) {
    this.target = target;

    View view;
    target.rvBasket = Utils.findRequiredViewAsType(source, R.id.rv_basket, "field 'rvBasket'", RecyclerView.class);
    // One lookup serves both the field and the listener, and castView then checks that the found
    // view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_editor, "field 'ivEditor' and method 'onViewClicked'");
    target.ivEditor = Utils.castView(view, R.id.iv_editor, "field 'ivEditor'", ImageView.class);
    viewIvEditor = view;
    // The listener captures the constructor's target parameter rather than the field, so it keeps
    // the fragment reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAll = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'cbAll'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_accomplish, "field 'tvAccomplish' and method 'onViewClicked'");
    target.tvAccomplish = Utils.castView(view, R.id.tv_accomplish, "field 'tvAccomplish'", TextView.class);
    viewTvAccomplish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are fields only, with no listener bound here.
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layout_total, "field 'layoutTotal'", LinearLayout.class);
    target.layoutRight = Utils.findRequiredViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    // iv_scan is click-only: no fragment field holds it.
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
    viewIvScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the method clear this.target first and still null the fragment's fields.
    BasketFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBasket = null;
    target.ivEditor = null;
    target.cbAll = null;
    target.tvPay = null;
    target.tvAccomplish = null;
    target.srl = null;
    target.layoutNoData = null;
    target.layoutBottom = null;
    target.tvAllPrice = null;
    target.layoutTotal = null;
    target.layoutRight = null;

    // Detaching the listeners drops the last references from these views back to the fragment.
    viewIvEditor.setOnClickListener(null);
    viewIvEditor = null;
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTvAccomplish.setOnClickListener(null);
    viewTvAccomplish = null;
    viewIvScan.setOnClickListener(null);
    viewIvScan = null;
  }
}
