/*
 * Binds BillFragment's RecyclerView, refresh layout and empty view by id inside the fragment's
 * inflated view, and clears those fields again on unbind. It has no one-argument constructor,
 * because the fragment binds against the view it inflated.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;

public class BillFragment_ViewBinding implements Unbinder {
    private BillFragment target;

    /**
     * Each lookup throws if the id is missing or the view has another type.
     */
    public BillFragment_ViewBinding(BillFragment target, View source) {
        this.target = target;

        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BillFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.srl = null;
        target.layoutNoData = null;
    }
}
