/*
 * Right-hand category panel. Each top-level GoodsClassResponseModel becomes a titled section
 * holding a three-column grid of its childs, drawn by GoodsClassAdapter2. Tapping a child opens
 * GoodsListActivity with that child's id as classId and an empty searchContent.
 */
package com.veltetia.mushop.view.adapter.good;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.GoodsClassResponseModel;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.view.good.GoodsListActivity;

import java.util.List;

public class GoodsClassRightAdapter extends RecyclerView.Adapter<GoodsClassRightAdapter.Holder> {
    private Context mContext;
    private List<GoodsClassResponseModel> mData;
    private LayoutInflater mInflater;

    public GoodsClassRightAdapter(Context context, List<GoodsClassResponseModel> data) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GoodsClassRightAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_class_right, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(GoodsClassRightAdapter.Holder holder, int position) {
        holder.tvName.setText(mData.get(position).title);
        // Every bind builds a new child adapter and GridLayoutManager, so a recycled section fully
        // replaces the grid it showed before.
        GoodsClassAdapter2 adapter = new GoodsClassAdapter2(mData.get(position).childs);
        holder.rvClass.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.rvClass.setAdapter(adapter);
        // position is the section index captured at bind time and position2 is the child index
        // inside that section's grid. For example, section 1 and child 2 open classId =
        // mData.get(1).childs.get(2).id.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position2) {
                // Navigation happens only when Constants.canClick() returns true.
                if (Constants.canClick()) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    intent.putExtra("classId", mData.get(position).childs.get(position2).id);
                    intent.putExtra("searchContent", "");
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Keeps the section title view and the nested grid RecyclerView that holds that section's
     * children.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private RecyclerView rvClass;

        public Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_class_name);
            rvClass = view.findViewById(R.id.rv_class);
        }
    }
}
