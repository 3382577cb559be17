/*
 * Lists product comments in item_comment rows, each with an avatar, nickname, star rating, text
 * and formatted creation time. The isAll flag given at construction chooses between showing every
 * comment and a preview of at most two. That cap is applied only in getItemCount, so in preview
 * mode binding never sees a position above 1.
 */
package com.veltetia.mushop.view.adapter.good;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.CommentListModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {
    private Context mContext;
    private List<CommentListModel.CommentInfoModel> mData;
    private LayoutInflater mInflater;
    private boolean isAll;

    public CommentAdapter(Context context, List<CommentListModel.CommentInfoModel> data,boolean isAll) {
        mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        this.isAll=isAll;
    }

    @Override
    public CommentAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_comment, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(CommentAdapter.Holder holder, int position) {
        Picasso.with(mContext)
                .load(mData.get(position).userInfo.avatorUrl)
                .placeholder(R.mipmap.icon_header_load)
                .error(R.mipmap.icon_header_load)
                .into(holder.ivHeader);

        holder.tvName.setText(mData.get(position).userInfo.nickName);
        // score is a string, so "4.5" becomes 4.5 stars. A null score throws NullPointerException
        // and a non-numeric score throws NumberFormatException while the row is bound.
        holder.rating.setRating(Float.parseFloat(mData.get(position).score));

        holder.tvContent.setText(mData.get(position).content);
        holder.tvDate.setText(Constants.getStrTime(mData.get(position).createTime));

    }

    @Override
    public int getItemCount() {
        // With isAll false, 5 comments give 2 rows, 1 comment gives 1 row and an empty list gives
        // 0. With isAll true the count is simply mData.size().
        int size = 0;
        if (isAll){
            size=mData.size();
        }else {
            if (mData.size() < 2) {
                size = mData.size();
            } else {
                size = 2;
            }
        }
        return size;
    }

    /**
     * Looks up the five child views once per inflated item_comment, so binding does not search the
     * view tree again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private RoundedImageView ivHeader;
        private RatingBar rating;
        private TextView tvContent;
        private TextView tvDate;

        public Holder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            ivHeader = view.findViewById(R.id.iv_header);
            rating = view.findViewById(R.id.rgb_ping);
            tvContent = view.findViewById(R.id.tv_content_comment);
            tvDate = view.findViewById(R.id.tv_date_comment);
        }
    }
}
