/*
 * Binds each GoodsResponseModel to an item_goods_common row, showing the goods name, the retail
 * price and the unit text. It also loads the first cover image with Picasso into a rounded image
 * view, showing icon_load while loading and when the load fails.
 */
package com.veltetia.mushop.view.adapter.common;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.GoodsResponseModel;

import java.util.List;

public class GoodsCommonAdapter extends BaseQuickAdapter<GoodsResponseModel, BaseViewHolder> {
    public GoodsCommonAdapter(List<GoodsResponseModel> data) {
        super(R.layout.item_goods_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsResponseModel item) {
        helper.setText(R.id.tv_title, item.goodsInfo.goodsName);  //名称

        helper.setText(R.id.tv_price, item.price);          //零售价

        helper.setText(R.id.tv_unit, item.goodsInfo.unitMeasurement);
        RoundedImageView ivHead = helper.getView(R.id.iv_goods);
        // Only the first entry of coverImgArr is shown, and get(0) throws
        // IndexOutOfBoundsException on an empty list, so every item needs at least one cover
        // image.
        Picasso.with(mContext)
                .load(item.goodsInfo.coverImgArr.get(0).img_url)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .into(ivHead);
    }
}
