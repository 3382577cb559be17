/*
 * Binds the empty-state layout, the list and the refresh layout of OrderTab1Fragment's view into
 * its fields, and clears them again on unbind. The fragment's onDestroyView triggers that
 * clearing, and a second unbind throws.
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

public class OrderTab1Fragment_ViewBinding implements Unbinder {
  private OrderTab1Fragment target;

  @UiThread
  public OrderTab1Fragment_ViewBinding(OrderTab1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type.
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTab1Fragment target = this.target;
    // Clearing target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoData = null;
    target.rv = null;
    target.srl = null;
  }
}
