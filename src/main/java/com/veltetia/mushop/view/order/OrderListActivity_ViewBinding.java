/*
 * Binds OrderListActivity's layout into its fields and sends clicks on five views to its
 * onViewClicked method. The constructor looks up each required view by id under a root view, which
 * is the window's decor view by default. It keeps the five clickable views in its own fields so
 * that unbind can later detach their listeners. unbind nulls the activity's view fields and clears
 * those listeners, and it may run only once.
 */
package com.veltetia.mushop.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

/**
 * Holds the activity until unbind; a null target marks the binding as already cleared.
 */
public class OrderListActivity_ViewBinding implements Unbinder {
  private OrderListActivity target;

  /**
   * The clickable views are kept here, not on the activity, because unbind needs them to remove
   * the click listeners it installed.
   */
  private View viewIvBack;

  private View viewLayoutWaitPay;

  private View viewLayoutWaitPick;

  private View viewLayoutComplete;

  private View viewLayoutCancel;

  @UiThread
  public OrderListActivity_ViewBinding(OrderListActivity target) {
    // Uses the decor view as the search root, so every id must be reachable from the whole window
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderListActivity_ViewBinding(final OrderListActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view before it is stored in its own field.
    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.tvWaitPay = Utils.findRequiredViewAsType(source, R.id.tv_wait_pay, "field 'tvWaitPay'", TextView.class);
    target.viewWaitPay = Utils.findRequiredView(source, R.id.view_wait_pay, "field 'viewWaitPay'");
    target.tvWaitPick = Utils.findRequiredViewAsType(source, R.id.tv_wait_pick, "field 'tvWaitPick'", TextView.class);
    target.viewWaitPick = Utils.findRequiredView(source, R.id.view_wait_pick, "field 'viewWaitPick'");
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.viewComplete = Utils.findRequiredView(source, R.id.view_complete, "field 'viewComplete'");
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.viewCancel = Utils.findRequiredView(source, R.id.view_cancel, "field 'viewCancel'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    // Every clickable view forwards to the same activity method, which must tell them apart by the
    // clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wait_pay, "method 'onViewClicked'");
    viewLayoutWaitPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_wait_pick, "method 'onViewClicked'");
    viewLayoutWaitPick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_complete, "method 'onViewClicked'");
    viewLayoutComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cancel, "method 'onViewClicked'");
    viewLayoutCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListActivity target = this.target;
    // A second unbind throws here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field first makes any later unbind fail at the check above.
    this.target = null;

    target.tvWaitPay = null;
    target.viewWaitPay = null;
    target.tvWaitPick = null;
    target.viewWaitPick = null;
    target.tvComplete = null;
    target.viewComplete = null;
    target.tvCancel = null;
    target.viewCancel = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutWaitPay.setOnClickListener(null);
    viewLayoutWaitPay = null;
    viewLayoutWaitPick.setOnClickListener(null);
    viewLayoutWaitPick = null;
    viewLayoutComplete.setOnClickListener(null);
    viewLayoutComplete = null;
    viewLayoutCancel.setOnClickListener(null);
    viewLayoutCancel = null;
  }
}
