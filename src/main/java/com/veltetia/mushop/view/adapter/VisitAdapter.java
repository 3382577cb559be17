/*
 * Lists visitor or follow entries with avatar, nickname, sex and a state button whose text and
 * style depend on the page tag given to the constructor and on each entry's other field. Taps on
 * the state button arrive as child clicks on tv_visit_state for the screen to handle.
 */
package com.veltetia.mushop.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.VisitResponseModel;

import java.util.List;

//访客列表adapter
public class VisitAdapter extends BaseQuickAdapter<VisitResponseModel, BaseViewHolder> {

    /**
     * Page tag: "0" shows every row as already followed, and any other value shows the
     * mutual-follow state.
     */
    private String tag;

    public VisitAdapter(List<VisitResponseModel> list, String tag) {
        super(R.layout.item_visit, list);
        this.tag = tag;
    }

    @Override
    protected void convert(BaseViewHolder holder, VisitResponseModel model) {
        holder.addOnClickListener(R.id.tv_visit_state);
        //头像
        RoundedImageView ivHeader = holder.getView(R.id.iv_header);
        Picasso.with(mContext)
                .load(model.userInfo.avatorUrl)
                .placeholder(R.mipmap.icon_header_load)
                .error(R.mipmap.icon_header_load)
                .into(ivHeader);
        //名字
        holder.setText(R.id.tv_name, model.userInfo.nickName);
        //性别
        if ("0".equals(model.userInfo.sex)) {
            // Sex "0" means unknown and "1" male; any other value, null included, is shown as
            // female.
            holder.setText(R.id.tv_visit_sex, "性别 : 暂无");
        } else if ("1".equals(model.userInfo.sex)) {
            holder.setText(R.id.tv_visit_sex, "性别 : 男");
        } else {
            holder.setText(R.id.tv_visit_sex, "性别 : 女");
        }
        //状态 根据页面tag判断
        if ("0".equals(tag)) {
            // With tag "0" the button always reads followed, in gray on the bg_send_code_a
            // background, whatever model.other holds.
            holder.setText(R.id.tv_visit_state, "已关注");
            holder.setTextColor(R.id.tv_visit_state, mContext.getResources().getColor(R.color.gray_b));
            holder.setBackgroundRes(R.id.tv_visit_state, R.drawable.bg_send_code_a);
        } else {
            // An other value of "0" marks an entry not yet followed back, shown as a highlighted
            // follow-back button; any other value reads as mutually followed in the gray style.
            if ("0".equals(model.other)) {
                //未互关
                holder.setText(R.id.tv_visit_state, "互关");
                holder.setTextColor(R.id.tv_visit_state, mContext.getResources().getColor(R.color.txt_good_list));
                holder.setBackgroundRes(R.id.tv_visit_state, R.drawable.bg_login_button_f);
            } else {
                holder.setText(R.id.tv_visit_state, "已互关");
                holder.setTextColor(R.id.tv_visit_state, mContext.getResources().getColor(R.color.gray_b));
                holder.setBackgroundRes(R.id.tv_visit_state, R.drawable.bg_send_code_a);
            }
        }
    }
}
