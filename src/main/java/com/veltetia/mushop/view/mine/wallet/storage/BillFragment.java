/*
 * Shows a paged, pull-to-refresh list of bill entries and opens BillDetailActivity for the tapped
 * one. onCreateView binds the views, wires the refresh and load-more listeners, creates the
 * adapter over the shared list and requests page 1. Both listeners set page and isLoad before
 * calling getBill, and the reply reads those same fields to decide whether to replace or append
 * rows and whether this was the last page. A failed load-more rolls page back.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.BillResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.BillAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillFragment extends BaseFragment {

    RecyclerView rv;
    SmartRefreshLayout srl;
    LinearLayout layoutNoData;

    Unbinder unbinder;
    private BillAdapter adapter;
    /**
     * 1-based number of the page most recently requested; written by the listeners and read by the
     * reply.
     */
    private int page = 1;
    /**
     * True while the current request is a load-more, so the reply appends instead of replacing.
     */
    private boolean isLoad = false;
    /**
     * Backs the adapter; each first-page reply replaces it with the response's list.
     */
    private List<BillResponseModel.BillModel> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_no_data_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, after page 2 has loaded, this requests page 3; onFail returns it to
                // 2.
                page++;
                isLoad = true;
                getBill();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isLoad = false;
                // A previous reply may have turned load-more off on the last page, so a refresh
                // turns it back on.
                srl.setEnableLoadMore(true);
                getBill();
            }
        });

        // The adapter must exist before any getBill reply calls setNewData on it.
        initAdapter();

        getBill();
        return view;
    }

    private void initAdapter() {
        adapter = new BillAdapter(list);
        rv.setLayoutManager(new LinearLayoutManager(mActivity));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent(mActivity, BillDetailActivity.class);
            // Reads the same list the adapter shows, so the tapped position matches; the entry
            // travels as JSON in the "info" extra that BillDetailActivity parses.
            intent.putExtra("info", new Gson().toJson(list.get(i)));
            startActivity(intent);
        });
    }

    private void getBill() {
        // The request carries the current page; srl and dialogUtil are handed to ApiCallback along
        // with the activity.
        getService(true).getBill("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), "", page, "12").enqueue(new ApiCallback<BaseResponse<BillResponseModel>>(mActivity, srl, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<BillResponseModel> response) {
                // The view may be gone (and its fields cleared) before the reply arrives.
                if (rv == null) {
                    return;
                }
                // For example, with last_page 3, the reply for page 3 turns load-more off; a
                // refresh turns it back on.
                if (page == response.data.last_page) {
                    srl.setEnableLoadMore(false);
                }

                // Only an empty first page shows the empty view; a later page keeps the loaded list.
                if (!isLoad && (response.data.data==null||response.data.data.size() == 0)) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);

                } else {
                    layoutNoData.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }

                if (!isLoad) {
                    // Empties the list the adapter held until now before the field points to the
                    // new one.
                    list.clear();
                    // The field now refers to the response's list (an empty one for a null body).
                    // That list is the one handed to the adapter and appended to on later load-more.
                    list = response.data.data != null ? response.data.data : new ArrayList<BillResponseModel.BillModel>();
                    adapter.setNewData(list);
                } else if (response.data.data != null) {
                    list.addAll(response.data.data);
                    // The adapter holds this same list object, so appending and then notifying
                    // redraws the new rows.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                // A failed load-more is asked for again by the next one.
                if (isLoad) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets rv, srl and layoutNoData to null; a reply arriving after this finds rv null and
        // returns early.
        unbinder.unbind();
    }
}
