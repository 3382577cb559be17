/*
 * Adapter for the coupon centre list: each row shows a coupon's value, name and validity, and its
 * background and status label switch on whether the user has already received it.
 */
package com.veltetia.mushop.view.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class CouponCenterAdapter extends BaseQuickAdapter<CouponCenterResponseModel, BaseViewHolder> {

    public CouponCenterAdapter(List<CouponCenterResponseModel> data) {
        super(R.layout.item_coupon_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponCenterResponseModel item) {
        // Registers the status label as a child click target, so taps on it reach the owner's
        // item-child click listener rather than the row click.
        helper.addOnClickListener(R.id.tv_state_get);
        LinearLayout layoutItem = helper.getView(R.id.layout_item);
        // Only "0" counts as not yet received; any other value, including null, shows the received
        // look with grey text.
        if ("0".equals(item.isReceive)) {
            layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_a);
            helper.setText(R.id.tv_state_get, "立即领取");
            helper.setTextColor(R.id.tv_state_get, mContext.getResources().getColor(R.color.txt_start));
        } else {
            layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_b);
            helper.setText(R.id.tv_state_get, "已领取");
            helper.setTextColor(R.id.tv_state_get, mContext.getResources().getColor(R.color.gray_d));
        }

        helper.setText(R.id.tv_money, item.couponValue);
        helper.setText(R.id.tv_name, item.couponName);

        // A couponPeriod of "0" marks a coupon with no end date; otherwise the start and end times
        // are formatted and joined with a hyphen.
        if ("0".equals(item.couponPeriod)) {
            helper.setText(R.id.tv_validity, "永久有效");
        } else {
            helper.setText(R.id.tv_validity, "有效期至:" + Constants.getStrTime(item.couponPeriodStime)
                    + "-" + Constants.getStrTime(item.couponPeriodEtime));
        }
    }

}
