/*
 * Lists the goods of one order inside an order row and picks the row layout and the per-good
 * action from the status code that OrderAdapter passes in. Codes "0" and "3" use item_order_good,
 * and any other code uses item_order_good_a. Code "1" makes tv_look a link to similar goods. Code
 * "2" makes it an evaluate link or a greyed 已评价 label, depending on evaluateType. Tapping any row
 * opens that good's detail screen, and with tag 0 at most three rows are shown.
 */
package com.veltetia.mushop.view.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.RoundTransform;
import com.veltetia.mushop.view.good.GoodDetailActivity;
import com.veltetia.mushop.view.good.GoodsListActivity;
import com.veltetia.mushop.view.order.EvaluateActivity;

import java.util.List;

public class OrderGoodAdapter extends RecyclerView.Adapter<OrderGoodAdapter.Holder> {

    private Context context;
    private List<BasketResponseModel> mData;
    private LayoutInflater inflater;
    /**
     * Same tag as in OrderAdapter. Here only the value 0 matters, and it limits the row count.
     */
    private int tag;
    /**
     * This status code is fixed for the adapter's whole life and decides both the layout and what
     * tvLook does. As a result, one adapter never mixes layouts and needs a single view type.
     */
    private String type;
    private String orderId;

    public OrderGoodAdapter(Context context, List<BasketResponseModel> data, int tag, String type, String orderId) {
        this.context = context;
        this.mData = data;
        this.tag = tag;
        this.type = type;
        this.orderId = orderId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if ("0".equals(type) || "3".equals(type)){
            view = inflater.inflate(R.layout.item_order_good, parent, false);
        }else {
            view = inflater.inflate(R.layout.item_order_good_a, parent, false);
        }

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        // Only the first cover image is shown, passed through RoundTransform with 40. icon_load is
        // shown both while loading and on error.
        Picasso.with(context)
                .load(mData.get(position).goodsSkuInfo.goodsInfo.coverImgArr.get(0).img_url)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .transform(new RoundTransform(40))
                .into(holder.ivItem);
        holder.tvNameGood.setText(mData.get(position).goodsSkuInfo.goodsInfo.goodsName);
        holder.tvSpec.setText(mData.get(position).goodsSkuInfo.goodsSpecifications);
        holder.tvPrice.setText(mData.get(position).price);
        holder.tvNum.setText("X" + mData.get(position).num);

        if ("1".equals(type)){//已付款 （查看类似）
            holder.tvLook.setText("查看类似");
            holder.tvLook.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
            holder.tvLook.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvLook.setOnClickListener((View v)->{
                Intent intent = new Intent(context, GoodsListActivity.class);
                // Similar goods are found by the good's first class id, with an empty search text.
                intent.putExtra("classId", mData.get(position).goodsSkuInfo.goodsInfo.classArr.get(0).class_id);
                intent.putExtra("searchContent", "");
                context.startActivity(intent);
            });
        } else if ("2".equals(type)){//已完成 （快去评价 | 已评价）
            // evaluateType "0" means not yet evaluated, so the whole line item is sent to
            // EvaluateActivity as JSON along with the order id. Any other value shows the greyed
            // label, and no click action is set here.
            if ( "0".equals(mData.get(position).evaluateType) ){
                holder.tvLook.setText("快去评价");
                holder.tvLook.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_b);
                holder.tvLook.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvLook.setOnClickListener((View v)->{
                    Intent intent = new Intent(context, EvaluateActivity.class);
                    intent.putExtra("info", new Gson().toJson(mData.get(position)));
                    intent.putExtra("id", orderId);
                    context.startActivity(intent);
                });
            }else {
                holder.tvLook.setText("已评价");
                holder.tvLook.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_c);
                holder.tvLook.setTextColor(context.getResources().getColor(R.color.hint_text));
            }
        }

        holder.layoutItem.setOnClickListener((View v)->{
            // 快速点击判断
            if ( Constants.canClick() ){
                Intent intent = new Intent(context, GoodDetailActivity.class);
                // The detail screen gets only the good's id to find the item, with tag fixed at
                // "0" and both sku extras empty.
                intent.putExtra("goodId", mData.get(position).goodsSkuInfo.goodsInfo.goodsId);
                intent.putExtra("tag", "0");
                intent.putExtra("skuId1", "");
                intent.putExtra("skuId2", "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        int num = 0;
        // With tag 0 the list is only a preview: 5 goods give 3 rows and 2 goods give 2.
        // OrderAdapter shows layout_all only when rows are cut this way.
        if ( tag == 0 ){
            if ( mData.size() > 3 ){
                num = 3;
            }else {
                num = mData.size();
            }
        }else {
            num = mData.size();
        }
        return num;
    }

    public class Holder extends RecyclerView.ViewHolder{

        private ImageView ivItem;
        private TextView tvNameGood, tvSpec, tvPrice, tvNum, tvLook;
        private LinearLayout layoutItem;

        public Holder(View itemView) {
            // The views are found once per holder and reused on every bind.
            super(itemView);
            // 获取控件
            ivItem = itemView.findViewById(R.id.iv_item);
            tvNameGood = itemView.findViewById(R.id.tv_name_good);
            tvSpec = itemView.findViewById(R.id.tv_spec);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvLook = itemView.findViewById(R.id.tv_look);
            layoutItem = itemView.findViewById(R.id.layout_item);
        }
    }
}
