/*
 * Left-hand category list where each GoodsClassResponseModel row shows its title. The row at
 * mCheckedPosition gets a white background and a visible indicator view; every other row gets the
 * item_divider color with the indicator hidden.
 */
package com.veltetia.mushop.view.adapter.good;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.GoodsClassResponseModel;

import java.util.List;

public class GoodsClassLeftAdapter extends BaseQuickAdapter<GoodsClassResponseModel, BaseViewHolder> {
    public GoodsClassLeftAdapter(List<GoodsClassResponseModel> data) {
        super(R.layout.item_class_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassResponseModel item) {
        helper.setText(R.id.tv_class_name, item.title);
        LinearLayout layout = helper.getView(R.id.layout_item);
        if (mCheckedPosition == helper.getPosition()) {
            helper.setVisible(R.id.view, true);
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            helper.setVisible(R.id.view, false);
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.item_divider));
        }

    }

    /**
     * Public so the caller can move the highlight. It starts on the first row, and a change shows
     * only after the adapter is notified and the rows are rebound.
     */
    public int mCheckedPosition = 0;
}
