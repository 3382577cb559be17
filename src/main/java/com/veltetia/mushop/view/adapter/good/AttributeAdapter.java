/*
 * Shows goods parameters as key/value rows, with parameter_name in the key view and attribute_name
 * in the value view, and backgrounds that alternate by row position.
 */
package com.veltetia.mushop.view.adapter.good;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.AttributeInfoModel;

import java.util.List;

public class AttributeAdapter extends BaseQuickAdapter<AttributeInfoModel, BaseViewHolder> {
    public AttributeAdapter(List<AttributeInfoModel> data) {
        super(R.layout.item_attribute, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttributeInfoModel item) {
        LinearLayout layout = helper.getView(R.id.layout_item);
        // Even positions (0, 2, 4) get bg_theme and odd positions get white. Both branches set a
        // color, so a recycled row never keeps the stripe of its previous position.
        if (helper.getPosition() % 2 == 0) {
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_theme));
        } else {
            layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        helper.setText(R.id.tv_key, item.parameter_name);
        helper.setText(R.id.tv_value, item.attribute_name);
    }
}
