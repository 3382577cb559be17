/*
 * Drives the specification picker, where each SpecificationsListModel is a row with its title and
 * a flow of attribute chips drawn by SkuDialogAdapter2. Binding selects each row's first attribute
 * and resets sku1 and sku2 to the first attribute ids of the first two groups. A chip tap moves
 * the selection and posts a SkuEvent carrying both ids on the default EventBus. Only two ids are
 * carried, however many groups there are.
 */
package com.veltetia.mushop.view.adapter.good;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallavel.elog.ELog;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.veltetia.mushop.R;
import com.veltetia.mushop.event.SkuEvent;
import com.veltetia.mushop.model.response.SpecificationsListModel;
import com.veltetia.mushop.utils.recycle.FlowLayoutManager;
import com.veltetia.mushop.utils.recycle.NestedRecyclerView;
import com.veltetia.mushop.utils.recycle.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SkuDialogAdapter extends RecyclerView.Adapter<SkuDialogAdapter.Holder> {
    private List<SpecificationsListModel> mData;
    private LayoutInflater inflater;

    /**
     * Group count taken from data.size() once, at construction; the branches below that fill sku1
     * and sku2 depend on it.
     */
    private int size;

    public SkuDialogAdapter(Context context, List<SpecificationsListModel> data) {
        mData = data;
        inflater = LayoutInflater.from(context);
        size = data.size();
    }

    @Override
    public SkuDialogAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sku_dialog, parent, false);
        return new Holder(view);
    }

    //默认选中第一个值，传递值
    private String sku1;
    /**
     * Set to an empty string when there is a single group. Both sku fields are shared by every row
     * and are overwritten on each bind.
     */
    private String sku2;

    @Override
    public void onBindViewHolder(SkuDialogAdapter.Holder holder, final int position) {
        // Each bind of any row resets both ids to the first attribute of group 0 and group 1,
        // matching the first-chip selection applied below. With groups [Color, Size], sku1 becomes
        // Color's first id and sku2 becomes Size's first id. A size of 0 leaves both null, and
        // each group needs at least one attribute for get(0).
        if (size == 1) {
            sku1 = mData.get(0).specifications_attribute.get(0).attribute_id;
            sku2 = "";
        } else if (size >= 2) {
            sku1 = mData.get(0).specifications_attribute.get(0).attribute_id;
            sku2 = mData.get(1).specifications_attribute.get(0).attribute_id;
        }
        holder.tvTitle.setText(mData.get(position).specifications_title);

        // Marks the first attribute of this row selected and clears the rest, so a rebind drops
        // the user's earlier choice in this row just as sku1 and sku2 revert.
        for (int i = 0; i < mData.get(position).specifications_attribute.size(); i++) {
            if (i == 0) {
                mData.get(position).specifications_attribute.get(i).isSelect = true;
            } else {
                mData.get(position).specifications_attribute.get(i).isSelect = false;
            }
        }

        // A new chip adapter is made on every bind over the same model list, so the chips draw the
        // isSelect flags set just above.
        final SkuDialogAdapter2 adapter = new SkuDialogAdapter2(mData.get(position).specifications_attribute);
        // A holder bound again keeps its one spacing decoration.
        if (holder.rvSku2.getItemDecorationCount() == 0)
            holder.rvSku2.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10)));
        holder.rvSku2.setLayoutManager(new FlowLayoutManager());
        holder.rvSku2.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position3) {
                //是否已经选中item点击不处理
                if (!mData.get(position).specifications_attribute.get(position3).isSelect) {
                    for (int i = 0; i < mData.get(position).specifications_attribute.size(); i++) {
                        if (i == position3) {
                            mData.get(position).specifications_attribute.get(i).isSelect = true;
                        } else {
                            mData.get(position).specifications_attribute.get(i).isSelect = false;
                        }
                    }

                    if (size == 1) {//长度为1只是第一个列表
                        sku1 = mData.get(0).specifications_attribute.get(position3).attribute_id;
                    } else if (size >= 2) {
                        // The tapped row is matched to group 0 by specifications_id, and any other
                        // row writes sku2 from group 1's list at the tapped index. Tapping index 2
                        // in group 1 sets sku2 to
                        // mData.get(1).specifications_attribute.get(2).attribute_id and leaves
                        // sku1 unchanged.
                        if (mData.get(0).specifications_id.equals(mData.get(position).specifications_id)) {
                            sku1 = mData.get(0).specifications_attribute.get(position3).attribute_id;
                        } else {
                            sku2 = mData.get(1).specifications_attribute.get(position3).attribute_id;
                        }
                    }
                    ELog.e(sku1+"/"+sku2);
                    // Redraws only this row's chips. The outer adapter is not notified, so the
                    // bind-time reset does not run and the new choice stays.
                    adapter.notifyDataSetChanged();
                    // Listeners receive the current pair of ids, with sku2 empty when there is
                    // only one group.
                    EventBus.getDefault().post(new SkuEvent(sku1, sku2));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private NestedRecyclerView rvSku2;

        public Holder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            rvSku2 = view.findViewById(R.id.rv_sku2);
        }
    }
}
