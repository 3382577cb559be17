/*
 * Connects OrderTabFragment's layoutNoData, rv and srl fields to the views with those ids inside
 * the fragment's layout, and sets them back to null on unbind. Each lookup throws if the view is
 * missing or has another type.
 */
package com.veltetia.mushop.view.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;

public class OrderTabFragment_ViewBinding implements Unbinder {
  private OrderTabFragment target;

  public OrderTabFragment_ViewBinding(OrderTabFragment target, View source) {
    this.target = target;

    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderTabFragment target = this.target;
    // unbind works only once; clearing target first makes a second call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoData = null;
    target.rv = null;
    target.srl = null;
  }
}
