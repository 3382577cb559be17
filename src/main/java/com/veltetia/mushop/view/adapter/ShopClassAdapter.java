package com.veltetia.mushop.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.common.ClassInfoModel;

import java.util.List;

//店铺类别列表
public class ShopClassAdapter extends BaseQuickAdapter<ClassInfoModel, BaseViewHolder> {

    public ShopClassAdapter(List<ClassInfoModel> data) {
        super(R.layout.item_shop_class, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassInfoModel model) {
        //类别图片
        ImageView ivClass = holder.getView(R.id.iv_class);
        // Only a null classImg uses the local icon_more_class image. Any other value goes to
        // Picasso, with icon_load as placeholder and error image; an empty one, which Picasso
        // rejects, shows the placeholder.
        if (model.classImg != null) {
            Picasso.with(mContext)
                    .load(TextUtils.isEmpty(model.classImg) ? null : model.classImg)
                    .placeholder(R.mipmap.icon_load)
                    .error(R.mipmap.icon_load)
                    .into(ivClass);
        } else {
            ivClass.setImageResource(R.mipmap.icon_more_class);
        }
        holder.setText(R.id.tv_class_name, model.title);
    }
}
