package com.veltetia.mushop.view.good;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

/**
 * Connects PayActivity's radio buttons, price texts and clickable rows to the layout.
 * findRequiredView throws if any id is missing.
 */
public class PayActivity_ViewBinding implements Unbinder {
  private PayActivity target;

  private View view2131231067;

  private View view2131231065;

  private View view2131231062;

  private View view2131230926;

  private View view2131231001;

  private View view2131230993;

  private View view2131230968;

  private View view2131230797;

  public PayActivity_ViewBinding(PayActivity target) {
    // Looks views up from the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public PayActivity_ViewBinding(final PayActivity target, View source) {
    this.target = target;

    View view;
    // Each radio button is both a field and a click source. castView throws if the view is not a
    // RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_wx, "field 'rbWx' and method 'onViewClicked'");
    target.rbWx = Utils.castView(view, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    view2131231067 = view;
    // The debouncing listener drops a repeat click that comes in before the previous one has been
    // handled. This matters for btn_sure, which starts a payment request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_storage, "field 'rbStorage' and method 'onViewClicked'");
    target.rbStorage = Utils.castView(view, R.id.rb_storage, "field 'rbStorage'", RadioButton.class);
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_cash, "field 'rbCash' and method 'onViewClicked'");
    target.rbCash = Utils.castView(view, R.id.rb_cash, "field 'rbCash'", RadioButton.class);
    view2131231062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAllPrice = Utils.findRequiredViewAsType(source, R.id.tv_all_price, "field 'tvAllPrice'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131230926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three rows call the same handler as their radio buttons, so a tap on either selects the
    // same method.
    view = Utils.findRequiredView(source, R.id.layout_wx, "method 'onViewClicked'");
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_storage, "method 'onViewClicked'");
    view2131230993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_cash, "method 'onViewClicked'");
    view2131230968 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onViewClicked'");
    view2131230797 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the fields and detaches all eight listeners so the activity is no longer referenced. A
   * second call throws.
   */
  @Override
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbWx = null;
    target.rbStorage = null;
    target.rbCash = null;
    target.tvAllPrice = null;
    target.tvBalance = null;

    // These view fields are kept only so unbind can detach their listeners.
    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131231062.setOnClickListener(null);
    view2131231062 = null;
    view2131230926.setOnClickListener(null);
    view2131230926 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131230993.setOnClickListener(null);
    view2131230993 = null;
    view2131230968.setOnClickListener(null);
    view2131230968 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
