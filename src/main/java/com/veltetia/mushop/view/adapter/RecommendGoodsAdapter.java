package com.veltetia.mushop.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.common.GoodsInfoModel;
import com.veltetia.mushop.utils.RoundTransform;

import java.util.List;

//推荐详情商品adapter
public class RecommendGoodsAdapter extends BaseQuickAdapter<GoodsInfoModel, BaseViewHolder> {

    public RecommendGoodsAdapter(List<GoodsInfoModel> data) {
        super(R.layout.item_recommend_good, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsInfoModel model) {
        // Registers the card's close icon, so the parent's child-click listener can hide the row.
        holder.addOnClickListener(R.id.iv_close);
        //商品图片
        ImageView ivGoodsIcon = holder.getView(R.id.iv_goods);
        // Only the first cover image is shown, with corners rounded by RoundTransform(50). When
        // the list is null or empty, the placeholder shows.
        if (model.coverImgArr != null && model.coverImgArr.size() > 0) {
            //圆角图片
            Picasso.with(mContext)
                    .load(model.coverImgArr.get(0).img_url)
                    .placeholder(R.mipmap.icon_load)
                    .error(R.mipmap.icon_load)
                    .transform(new RoundTransform(50))
                    .into(ivGoodsIcon);
        } else {
            Picasso.with(mContext).cancelRequest(ivGoodsIcon);
            ivGoodsIcon.setImageResource(R.mipmap.icon_load);
        }
        //商品名称
        holder.setText(R.id.tv_name_good, model.goodsName);
        // Spec and price come from the first SKU only. With no SKUs these two texts are empty.
        if (model.skuListArr != null && model.skuListArr.size() > 0) {
            //规格
            holder.setText(R.id.tv_specification_good, model.skuListArr.get(0).goodsSpecifications);
            //价格
            holder.setText(R.id.tv_price, model.skuListArr.get(0).price);
        } else {
            holder.setText(R.id.tv_specification_good, "");
            holder.setText(R.id.tv_price, "");
        }
    }
}
