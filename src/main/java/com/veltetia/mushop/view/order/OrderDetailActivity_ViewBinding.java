/*
 * Connects OrderDetailActivity to its layout. The constructor finds each required view, stores it
 * in the activity's fields, and routes clicks on the three buttons, the back icon and the copy
 * icon to onViewClicked. It keeps its own reference to each clickable view, so unbind can detach
 * those listeners and clear every field it set.
 */
package com.veltetia.mushop.view.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second call to unbind throws.
   */
  private OrderDetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View btnCancelView;

  private View btnWaitView;

  private View btnPayView;

  private View ivBackView;

  private View ivCopyView;

  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so the whole of the activity's content is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the quoted field, if the id is missing from the layout or has a different
    // view type; the layout must therefore contain every id below.
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvStatusOrder = Utils.findRequiredViewAsType(source, R.id.tv_status_order, "field 'tvStatusOrder'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tvOrderNo'", TextView.class);
    target.rvOrderGood = Utils.findRequiredViewAsType(source, R.id.rv_order_good, "field 'rvOrderGood'", RecyclerView.class);
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layout_total, "field 'layoutTotal'", LinearLayout.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    // ButterKnife's debouncing listener drops further clicks until the pending one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wait, "field 'btnWait' and method 'onViewClicked'");
    target.btnWait = Utils.castView(view, R.id.btn_wait, "field 'btnWait'", Button.class);
    btnWaitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    btnPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and copy icons have no field in the activity; only the binding keeps them, for
    // their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_copy, "method 'onViewClicked'");
    ivCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStoreName = null;
    target.tvStatusOrder = null;
    target.tvOrderNo = null;
    target.rvOrderGood = null;
    target.tvAllPrice = null;
    target.layoutTotal = null;
    target.tvAllNum = null;
    target.btnCancel = null;
    target.btnWait = null;
    target.btnPay = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnWaitView.setOnClickListener(null);
    btnWaitView = null;
    btnPayView.setOnClickListener(null);
    btnPayView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivCopyView.setOnClickListener(null);
    ivCopyView = null;
  }
}
