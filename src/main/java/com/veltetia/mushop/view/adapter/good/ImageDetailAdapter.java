/*
 * Loads each ImageInfoModel's img_url with Picasso into the single image view of an
 * item_image_detail row, showing icon_load as placeholder and on error. Nothing else is bound, so
 * each row is just its image.
 */
package com.veltetia.mushop.view.adapter.good;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.common.ImageInfoModel;

import java.util.List;

public class ImageDetailAdapter extends BaseQuickAdapter<ImageInfoModel, BaseViewHolder> {
    public ImageDetailAdapter(List<ImageInfoModel> data) {
        super(R.layout.item_image_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageInfoModel item) {
        ImageView imageView = helper.getView(R.id.iv_item);

        Picasso.with(mContext)
                .load(item.img_url)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .into(imageView);
    }
}
