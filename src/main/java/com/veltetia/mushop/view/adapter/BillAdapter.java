/*
 * Adapter for the account bill list: each row gets an icon chosen by the entry's ine code, plus
 * its remark, amount and formatted creation time.
 */
package com.veltetia.mushop.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.BillResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class BillAdapter extends BaseQuickAdapter<BillResponseModel.BillModel, BaseViewHolder> {


    public BillAdapter(List<BillResponseModel.BillModel> data) {
        super(R.layout.item_bill, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillResponseModel.BillModel item) {
        ImageView ivType = helper.getView(R.id.iv_type);
        // "1" picks the recharge icon and "2" the gift icon; any other value, including null,
        // falls back to the payment icon.
        if ("1".equals(item.ine)) {
            ivType.setImageResource(R.mipmap.icon_recharge_item);
        } else if ("2".equals(item.ine)) {
            ivType.setImageResource(R.mipmap.icon_give_item);
        } else {
            ivType.setImageResource(R.mipmap.icon_pay_item);
        }
        helper.setText(R.id.tv_title, item.log_remark);
        helper.setText(R.id.tv_money, item.price);
        // create_time goes through Constants.getStrTime before display, while the amount is shown
        // as it arrives.
        helper.setText(R.id.tv_time, Constants.getStrTime(item.create_time));
    }

}
