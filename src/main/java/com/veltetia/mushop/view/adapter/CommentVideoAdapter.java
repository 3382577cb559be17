/*
 * Adapter for the comment list under a video: each row shows the commenter's avatar, nickname,
 * comment text and a formatted comment date.
 */
package com.veltetia.mushop.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.CommentVideoListResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class CommentVideoAdapter extends BaseQuickAdapter<CommentVideoListResponseModel, BaseViewHolder> {

    public CommentVideoAdapter(List<CommentVideoListResponseModel> data) {
        super(R.layout.item_comment_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentVideoListResponseModel item) {
        RoundedImageView ivHeader = helper.getView(R.id.iv_header);
        // Picasso shows the header icon while the avatar loads and if the load fails;
        // item.userInfo must be non-null since both the avatar and the nickname read from it.
        Picasso.with(mContext).load(item.userInfo.avatorUrl).placeholder(R.mipmap.icon_header_load)
                .error(R.mipmap.icon_header_load).into(ivHeader);

        helper.setText(R.id.tv_name, item.userInfo.nickName);
        helper.setText(R.id.tv_content_comment, item.commentContent);
        // The date is formatted with Constants.getStrDate rather than getStrTime.
        helper.setText(R.id.tv_date, Constants.getStrDate(item.commentDatetime));
    }
}
