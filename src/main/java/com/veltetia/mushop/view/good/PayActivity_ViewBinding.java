/*
 * Connects PayActivity's radio buttons and text views to its layout. It sends clicks from the
 * three radio buttons, their three rows, the back icon and the confirm button to onViewClicked.
 * The constructor fills the activity's fields and keeps each clickable view, so that unbind can
 * later detach its listener. unbind also clears every field and may run only once.
 * ButterKnife.bind(this) in the activity creates this object.
 */
package com.veltetia.mushop.view.good;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View viewRbWx;

  private View viewRbStorage;

  private View viewRbCash;

  private View viewIvBack;

  private View viewLayoutWx;

  private View viewLayoutStorage;

  private View viewLayoutCash;

  private View viewBtnSure;

  /**
   * Given only the activity, views are searched from its window's decor view.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // Each radio button is both a field and a click target, so one lookup feeds both uses.
    // castView then checks that the found view is a RadioButton and throws if it is not.
    view = Utils.findRequiredView(source, R.id.rb_wx, "field 'rbWx' and method 'onViewClicked'");
    target.rbWx = Utils.castView(view, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    viewRbWx = view;
    // Clicks are debounced, and a radio button's click runs the same case in onViewClicked as its
    // row's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_storage, "field 'rbStorage' and method 'onViewClicked'");
    target.rbStorage = Utils.castView(view, R.id.rb_storage, "field 'rbStorage'", RadioButton.class);
    viewRbStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_cash, "field 'rbCash' and method 'onViewClicked'");
    target.rbCash = Utils.castView(view, R.id.rb_cash, "field 'rbCash'", RadioButton.class);
    viewRbCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The text views have no click handler, so they are only assigned.
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    // A missing required id throws, and the quoted text names the field or method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row is only a click target, paired in onViewClicked with its radio button.
    view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onViewClicked'");
    viewLayoutWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_storage, "method 'onViewClicked'");
    viewLayoutStorage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cash, "method 'onViewClicked'");
    viewLayoutCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The confirm button goes through the same debounced listener as the other controls before
    // reaching onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayActivity target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields and listeners drops the links between the layout and the activity once
    // it is torn down.
    target.rbWx = null;
    target.rbStorage = null;
    target.rbCash = null;
    target.tvAllPrice = null;
    target.tvBalance = null;

    viewRbWx.setOnClickListener(null);
    viewRbWx = null;
    viewRbStorage.setOnClickListener(null);
    viewRbStorage = null;
    viewRbCash.setOnClickListener(null);
    viewRbCash = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLayoutWx.setOnClickListener(null);
    viewLayoutWx = null;
    viewLayoutStorage.setOnClickListener(null);
    viewLayoutStorage = null;
    viewLayoutCash.setOnClickListener(null);
    viewLayoutCash = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
