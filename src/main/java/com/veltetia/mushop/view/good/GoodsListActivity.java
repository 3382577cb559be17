/*
 * Shows a two-column grid of goods, fetched page by page through getGoodsList. Results are
 * filtered by the category id and search text from the launching intent and by the store id from
 * saved store info. First open, pull-to-refresh and sort taps reset to page 1 with isLoad false,
 * so the reply replaces the list. Load-more raises page and sets isLoad, so the reply is appended
 * instead. The fields page, isLoad, sortTime and sortPrice are shared state that each request
 * reads, so they must be set before getGoodsList is called. Tapping an item opens its detail page.
 */
package com.veltetia.mushop.view.good;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.response.GoodsResponseModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.common.GoodsCommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the "classId" intent extra, which is null when that extra is absent.
     */
    private String                  classId       = "0";//商品分类id
    /**
     * One-based page number sent with each request; every request asks for a page of 12 items.
     */
    private int                     page          = 1;
    /**
     * False means the next reply replaces the shown list; true means the reply is appended to it.
     */
    private boolean                 isLoad        = false;
    /**
     * Null or empty means no time sort; after any sort tap at most one of sortTime and sortPrice
     * is non-empty, because choosing one clears the other.
     */
    private String                  sortTime;           //时间排序1或2
    private String                  sortPrice;          //价格排序1或2
    private String                  searchContent;      //搜索内容
    private GoodsCommonAdapter      adapter;
    /**
     * Shared with the adapter. After a refresh it is swapped for the reply's list and handed to
     * setNewData, so later addAll calls change the very data the adapter shows.
     */
    private List<GoodsResponseModel> list          = new ArrayList<>();
    /**
     * Fallback store id, overwritten in getGoodsList whenever the saved store info has a non-empty
     * id.
     */
    String                          storeId       = "6";
    private StoreListResponseModel  storeModel;
    LinearLayout layoutNoData;
    RecyclerView         rv;
    SmartRefreshLayout   srl;
    ImageView          ivPrice;
    ImageView          ivTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white),true);
        classId = getIntent().getStringExtra("classId");
        searchContent = getIntent().getStringExtra("searchContent");
        // Parsed once here; getGoodsList reads its id on every request.
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);

        srl.setRefreshHeader(new ClassicsHeader(this));
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                isLoad = true;
                getGoodsList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                isLoad = false;
                getGoodsList();
            }
        });
        // The adapter must exist before the first request, since onSuccess calls setNewData on it.
        initAdapter();
        getGoodsList();
    }

    private void initAdapter() {
        adapter = new GoodsCommonAdapter(list);
        rv.setLayoutManager(new GridLayoutManager(this, 2));
        rv.setAdapter(adapter);
        // Opens the detail page for the tapped item only when Constants.canClick() returns true,
        // passing tag "0" and two empty sku ids.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if(Constants.canClick()){
                Intent intent = new Intent(this, GoodDetailActivity.class);
                // position indexes list, which is the same object the adapter displays, so it
                // points at the tapped goods.
                intent.putExtra("goodId",list.get(position).goodsInfo.goodsId);
                intent.putExtra("tag","0");
                intent.putExtra("skuId1","");
                intent.putExtra("skuId2","");
                startActivity(intent);
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Clears both sorts and greys both arrows, then reloads from page 1.
            case R.id.tv_synthesize:
                sortPrice = "";
                sortTime = "";
                ivPrice.setImageResource(R.mipmap.icon_arrows_gray);
                ivTime.setImageResource(R.mipmap.icon_arrows_gray);
                page = 1;
                isLoad = false;
                getGoodsList();
                break;
            // Price sort cycles from empty to "1" (up arrow), then "2" (down arrow), then back to
            // "1". The time sort is cleared so that only one sort is sent.
            case R.id.tv_price:
                if(TextUtils.isEmpty(sortPrice)){
                    sortPrice = "1";
                    ivPrice.setImageResource(R.mipmap.icon_arrows_up);
                }else{
                    if("1".equals(sortPrice)){
                        sortPrice = "2";
                        ivPrice.setImageResource(R.mipmap.icon_arrows_down);
                    }else if("2".equals(sortPrice)){
                        sortPrice = "1";
                        ivPrice.setImageResource(R.mipmap.icon_arrows_up);
                    }
                }
                sortTime = "";
                ivTime.setImageResource(R.mipmap.icon_arrows_gray);
                // Back to page 1 so the new order starts from the first page instead of extending
                // what is shown.
                page = 1;
                isLoad = false;
                getGoodsList();
                break;
            // Same cycle as the price sort, but here the price sort is cleared instead.
            case R.id.tv_time:
                if(TextUtils.isEmpty(sortTime)){
                    sortTime = "1";
                    ivTime.setImageResource(R.mipmap.icon_arrows_up);
                }else{
                    if("1".equals(sortTime)){
                        sortTime = "2";
                        ivTime.setImageResource(R.mipmap.icon_arrows_down);
                    }else if("2".equals(sortTime)){
                        sortTime = "1";
                        ivTime.setImageResource(R.mipmap.icon_arrows_up);
                    }
                }
                sortPrice = "";
                ivPrice.setImageResource(R.mipmap.icon_arrows_gray);
                page = 1;
                isLoad = false;
                getGoodsList();
                break;
            default: break;
        }
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList() {
        // Keeps the previous storeId when the saved store info is missing or has no id.
        if(storeModel != null && !TextUtils.isEmpty(storeModel.id))
            storeId = storeModel.id;
        // Sends classId, storeId, page, a page size of "12", both sort flags and the search text;
        // null or empty values are passed as they are.
        getService(true).getGoodsList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
        classId, storeId, page, "12",sortTime,sortPrice,searchContent)
        .enqueue(new ApiCallback<BaseResponse<List<GoodsResponseModel>>>(this, srl , dialogUtil) {

            @Override
            public void onSuccess(BaseResponse<List<GoodsResponseModel>> response) {
                // The empty state only changes on a first-page reply; a load-more that returns
                // nothing leaves the grid as it is.
                if (!isLoad) {
                    if(response.data == null || response.data.size() == 0) {
                        layoutNoData.setVisibility(View.VISIBLE);
                        rv.setVisibility(View.GONE);
                    }else{
                        layoutNoData.setVisibility(View.GONE);
                        rv.setVisibility(View.VISIBLE);
                    }
                }
                // Example: a refresh returning 12 items clears the list, swaps in those 12 and
                // resets the adapter. A following load-more returning 5 appends to that same list,
                // giving 17 cells.
                if (!isLoad) {
                    list.clear();
                    // When data is null the cleared list stays, so the grid is emptied.
                    if (response.data != null)
                        list = response.data;
                    adapter.setNewData(list);
                } else {
                    if (response.data != null)
                        list.addAll(response.data);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isLoad)
                    page--;
            }
        });
    }
}
