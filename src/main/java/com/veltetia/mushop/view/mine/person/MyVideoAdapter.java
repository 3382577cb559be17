/*
 * Binds each VideoBean to one cell of the item_video_common layout: Picasso loads the cover and
 * the poster's avatar into two rounded images, and the title and nickname go into two text views.
 * Rows come from whatever list the adapter is given.
 */
package com.veltetia.mushop.view.mine.person;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;

/**
 * 我的视频的adapter
 */
public class MyVideoAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    public MyVideoAdapter() {
        super(R.layout.item_video_common);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoBean item) {

        RoundedImageView ivVideo = helper.getView(R.id.iv_video);
        RoundedImageView ivHeader = helper.getView(R.id.iv_header);
        Picasso.with(mContext).load(item.getCoverUrl()).placeholder(R.mipmap.icon_load).error(R.mipmap.icon_load).into(ivVideo);

        // Each item must carry user info, because both the avatar and the nickname read from it.
        Picasso.with(mContext).load(item.getUserInfo().getAvatorUrl()).placeholder(R.mipmap.icon_header_load).error(R.mipmap.icon_header_load).into(ivHeader);
        helper.setText(R.id.tv_title,item.getPlayTitle());
        helper.setText(R.id.tv_name_user,item.getUserInfo().getNickName());

    }
}
