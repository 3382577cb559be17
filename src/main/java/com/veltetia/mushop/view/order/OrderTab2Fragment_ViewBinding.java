/*
 * Links OrderTab2Fragment's three view fields to views in its inflated layout and clears them
 * again. The constructor fills layoutNoData, rv and srl by id; findRequiredViewAsType fails with
 * the quoted field name if a view is missing or has another type. unbind is what the fragment
 * calls from onDestroyView.
 */
package com.veltetia.mushop.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;

public class OrderTab2Fragment_ViewBinding implements Unbinder {
  private OrderTab2Fragment target;

  @UiThread
  public OrderTab2Fragment_ViewBinding(OrderTab2Fragment target, View source) {
    this.target = target;

    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTab2Fragment target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoData = null;
    target.rv = null;
    target.srl = null;
  }
}
