/*
 * Fills each item_video_common row from a RecommendModel. Picasso loads the cover image and the
 * uploader's avatar into two rounded image views, then the play title and the user's nickname are
 * set as text. The cover uses icon_load and the avatar uses icon_header_load, each as both
 * placeholder and error image.
 */
package com.veltetia.mushop.view.adapter.common;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.RecommendModel;

import java.util.List;

public class VideoCommonAdapter extends BaseQuickAdapter<RecommendModel, BaseViewHolder> {
    public VideoCommonAdapter(List<RecommendModel> data) {
        super(R.layout.item_video_common, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendModel item) {
        RoundedImageView ivVideo = helper.getView(R.id.iv_video);
        RoundedImageView ivHead = helper.getView(R.id.iv_header);
        Picasso.with(mContext)
                .load(item.coverUrl)
                .placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load)
                .into(ivVideo);
        // item.userInfo must not be null, because both the avatar URL here and the nickname below
        // are read from it.
        Picasso.with(mContext)
                .load(item.userInfo.avatorUrl)
                .placeholder(R.mipmap.icon_header_load)
                .error(R.mipmap.icon_header_load)
                .into(ivHead);
        helper.setText(R.id.tv_title,item.playTitle);
        helper.setText(R.id.tv_name_user,item.userInfo.nickName);
    }
}
