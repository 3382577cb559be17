/*
 * Binds StorageCardActivity's views for ButterKnife. It looks up five view fields by id and fails
 * at once if any is missing or of the wrong type. Four clickable views send their clicks to the
 * activity's onViewClicked through DebouncingOnClickListener, which ignores a click that arrives
 * while an earlier one is still pending. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltetia.mushop.R;

public class StorageCardActivity_ViewBinding implements Unbinder {
  private StorageCardActivity target;

  /**
   * References to the clickable views are kept only so unbind can later remove their listeners.
   */
  private View viewFinish;

  private View viewRecharge;

  private View viewLayoutPrivilege;

  private View viewLayoutBill;

  public StorageCardActivity_ViewBinding(StorageCardActivity target) {
    // The window's decor view is used as the root, so binding must happen after setContentView or
    // the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public StorageCardActivity_ViewBinding(final StorageCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view has
    // another type.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvPrivilege = Utils.findRequiredViewAsType(source, R.id.tv_privilege, "field 'tvPrivilege'", TextView.class);
    target.viewPrivilege = Utils.findRequiredView(source, R.id.view_privilege, "field 'viewPrivilege'");
    target.tvBill = Utils.findRequiredViewAsType(source, R.id.tv_bill, "field 'tvBill'", TextView.class);
    target.viewBill = Utils.findRequiredView(source, R.id.view_bill, "field 'viewBill'");
    view = Utils.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
    viewFinish = view;
    // The clicked view is passed on so onViewClicked can pick its action by switching on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_recharge, "method 'onViewClicked'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_privilege, "method 'onViewClicked'");
    viewLayoutPrivilege = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_bill, "method 'onViewClicked'");
    viewLayoutBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    StorageCardActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once they are unbound.
    target.tvBalance = null;
    target.tvPrivilege = null;
    target.viewPrivilege = null;
    target.tvBill = null;
    target.viewBill = null;

    // Listeners are removed before the view references are dropped, so the views no longer call
    // back into the activity.
    viewFinish.setOnClickListener(null);
    viewFinish = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewLayoutPrivilege.setOnClickListener(null);
    viewLayoutPrivilege = null;
    viewLayoutBill.setOnClickListener(null);
    viewLayoutBill = null;
  }
}
