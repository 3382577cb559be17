package com.veltetia.mushop.view.adapter.good;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.GoodsClassResponseModel;

import java.util.List;

public class GoodsClassAdapter2 extends BaseQuickAdapter<GoodsClassResponseModel, BaseViewHolder> {
    public GoodsClassAdapter2(List<GoodsClassResponseModel> data) {
        super(R.layout.item_class_goods, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassResponseModel item) {
        RoundedImageView imageView = helper.getView(R.id.iv_item);
        // Picasso rejects an empty path string, so no load is attempted unless classImg has text;
        // a recycled cell then drops its pending load and shows the placeholder.
        if (!TextUtils.isEmpty(item.classImg)) {
            Picasso.with(mContext)
                    .load(item.classImg)
                    .placeholder(R.mipmap.icon_load)
                    .error(R.mipmap.icon_load)
                    .into(imageView);
        } else {
            Picasso.with(mContext).cancelRequest(imageView);
            imageView.setImageResource(R.mipmap.icon_load);
        }
        helper.setText(R.id.tv_name, item.title);
    }
}
