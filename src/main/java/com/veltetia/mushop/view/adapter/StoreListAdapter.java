/*
 * Lists stores with name, address, phone and distance, and marks one as selected by comparing each
 * store's id with selectId when its row is bound. updateSelect only changes that id, so rows show
 * the new choice when next bound. Taps on the navigation text arrive as child clicks on
 * tv_navigation.
 */
package com.veltetia.mushop.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

//店铺列表
public class StoreListAdapter extends BaseQuickAdapter<StoreListResponseModel, BaseViewHolder> {

    /**
     * Starts empty, so no row shows the selected marker until updateSelect is called with a store
     * id.
     */
    private String selectId = "";

    public StoreListAdapter(List<StoreListResponseModel> data) {
        super(R.layout.item_store_list, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, StoreListResponseModel model) {
        holder.addOnClickListener(R.id.tv_navigation);//跳转导航
        //店铺名称
        holder.setText(R.id.tv_name_store, model.title);
        //店铺地址
        holder.setText(R.id.tv_address, "地址:" + model.address);
        //店铺电话
        holder.setText(R.id.tv_mobile, "电话:" + model.mobile);
        //店铺选中状态
        if (selectId.equals(model.id)) {
            holder.setVisible(R.id.tv_select, true);
        } else {
            // setGone with false removes the marker from the layout for unselected rows, while the
            // selected row shows it.
            holder.setGone(R.id.tv_select ,false);
        }
        //店铺距离
        if (model.distance == -1) {
            //-1时不显示距离
            holder.setGone(R.id.tv_distance_store, false);
        } else {
            // True makes the distance visible again, since a recycled row may have been hidden for
            // a store with distance -1.
            holder.setGone(R.id.tv_distance_store, true);
            // From 1000 up, the number goes through Constants.formatDistance. Below that it is shown
            // in metres, e.g. 850 gives "距离:850m". A distance of -1 hides the text.
            if (model.distance >= 1000) {
                holder.setText(R.id.tv_distance_store, "距离:" + Constants.formatDistance(model.distance + ""));
            } else {
                holder.setText(R.id.tv_distance_store, "距离:" + model.distance + "m");
            }
        }
    }

    /**
     * Stores the id only; no row is redrawn here.
     */
    public void updateSelect(String id) {
        selectId = id;
    }
}
