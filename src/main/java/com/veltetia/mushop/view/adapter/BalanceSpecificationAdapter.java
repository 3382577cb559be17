/*
 * List adapter for balance top-up options: each row is inflated from item_balance_specification
 * and shows an option's name and its man_price text.
 */
package com.veltetia.mushop.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.BalanceListResponseModel;

import java.util.List;

public class BalanceSpecificationAdapter extends BaseQuickAdapter<BalanceListResponseModel.BalanceModel, BaseViewHolder> {

    public BalanceSpecificationAdapter(List<BalanceListResponseModel.BalanceModel> data) {
        super(R.layout.item_balance_specification, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceListResponseModel.BalanceModel item) {
        // Both values are set as the strings they arrive as, with no formatting.
        helper.setText(R.id.tv_money, item.man_price);
        helper.setText(R.id.tv_name, item.name);
    }
}
