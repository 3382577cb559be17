/*
 * Shows each search history string as the text of one item_search_history row, with no click
 * handling of its own; callers attach listeners through BaseQuickAdapter.
 */
package com.veltetia.mushop.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltetia.mushop.R;

import java.util.List;

//搜索历史adapter
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String model) {
        holder.setText(R.id.tv_search, model);
    }
}
