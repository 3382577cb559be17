/*
 * Renders one specification group's attribute chips in item_sku_dialog2 rows. Each chip shows its
 * attribute_title and is styled by its isSelect flag, which SkuDialogAdapter sets before it asks
 * for a redraw.
 */
package com.veltetia.mushop.view.adapter.good;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.SpecificationsListModel;

import java.util.List;

public class SkuDialogAdapter2 extends BaseQuickAdapter<SpecificationsListModel.SpecificationInfoModel, BaseViewHolder> {
    public SkuDialogAdapter2(List<SpecificationsListModel.SpecificationInfoModel> data) {
        super(R.layout.item_sku_dialog2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpecificationsListModel.SpecificationInfoModel item) {

        helper.setText(R.id.tv_sku, item.attribute_title);

        // Both branches set a text color and a background, so a recycled chip never keeps the
        // style of the other state.
        if (item.isSelect){
            helper.setTextColor(R.id.tv_sku,mContext.getResources().getColor(R.color.txt_good_list));
            helper.setBackgroundRes(R.id.tv_sku,R.drawable.bg_bottom_sku_dialog_a);
        }else {
            helper.setTextColor(R.id.tv_sku,mContext.getResources().getColor(R.color.txt_black_b));
            helper.setBackgroundRes(R.id.tv_sku,R.drawable.bg_sku_item);
        }

    }
}
