/*
 * Lists stores page by page, 12 per page, through load-more only; the first page loads in
 * onCreate. The store saved in preferences is marked in the adapter by id. Tapping a row saves
 * that store as JSON, posts StoreEvent and closes. Tapping a row's navigation button opens an
 * external map app if it is installed. An empty or null page turns load-more off.
 */
package com.veltetia.mushop.view.shopping;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.StoreEvent;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.StoreListAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店: the stores page by page; picking one saves it as the current store, tells the screens
 * (StoreEvent) and closes.
 */
public class StoreListActivity extends BaseActivity {
    /**
     * Shared with the adapter and only ever appended to; no path here clears it.
     */
    private final List<StoreListResponseModel> stores = new ArrayList<>();
    private StoreListAdapter adapter;
    private SmartRefreshLayout srl;
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        adapter = new StoreListAdapter(stores);
        // Reads back the JSON saved by the row click below. It is null when no store has been
        // saved yet, and then nothing is marked.
        StoreListResponseModel saved = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        if (saved != null) {
            adapter.updateSelect(saved.id);
        }
        RecyclerView rv = findViewById(R.id.rv_store);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The whole store object is saved, not just its id. ScanCodeActivity and this screen
            // read it back from preferences.
            SharePreferenceManager.setStoreInfo(new Gson().toJson(stores.get(position)));
            EventBus.getDefault().post(new StoreEvent());
            finish();
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The child-click listener can fire for several child views; only the navigation
            // button is handled.
            if (view.getId() == R.id.tv_navigation) {
                StoreListResponseModel store = stores.get(position);
                // Navigation needs the map app's package to be installed; otherwise a toast asks
                // the user to install it.
                if (Constants.checkApkExist(this, "com.autonavi.minimap")) {
                    Constants.goToGaode(this, store.lat, store.lon, store.address);
                } else {
                    ToastUtils.showShort("请先安装高德地图");
                }
            }
        });

        srl = findViewById(R.id.srl);
        // Pull-to-refresh is off, so the list only grows, from page 1 upward.
        srl.setEnableRefresh(false);
        srl.setRefreshFooter(new ClassicsFooter(this));
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            getStoreList();
        });
        getStoreList();
    }

    private void getStoreList() {
        // dialogUtil is passed only for the first page; load-more pages pass null.
        getService(page == 1).getStoreList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                "", "0", "0", page, "12")
                .enqueue(new ApiCallback<BaseResponse<List<StoreListResponseModel>>>(this, srl, page == 1 ? dialogUtil : null) {
                    @Override
                    public void onSuccess(BaseResponse<List<StoreListResponseModel>> response) {
                        // An empty or null page marks the end. For example, with 30 stores the
                        // pages hold 12, 12 and 6, and the empty page 4 turns load-more off.
                        if (response.data == null || response.data.isEmpty()) {
                            srl.setEnableLoadMore(false);
                            return;
                        }
                        stores.addAll(response.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }
}
