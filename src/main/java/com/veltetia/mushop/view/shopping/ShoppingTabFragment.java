/*
 * Shows one tab of the shop page as a paged two-column goods grid for a class id and a store id.
 * The ids arrive either as arguments read in onViewCreated or through reLoad from the parent's
 * page change; each path sets the ids and calls getShopGoodsList. The page and isLoad fields
 * decide whether a response replaces the list with a new adapter or appends to it. The isFirst
 * field decides how the loading dialog closes: by posting ShopDialogEvent for the parent's dialog,
 * or by dismissing this fragment's own dialogUtil dialog.
 */
package com.veltetia.mushop.view.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.ShopDialogEvent;
import com.veltetia.mushop.model.response.GoodsResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.common.GoodsCommonAdapter;
import com.veltetia.mushop.view.good.GoodDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingTabFragment extends BaseFragment {
    SmartRefreshLayout srl;
    RecyclerView rv;
    LinearLayout layoutNoData;
    Unbinder unbinder;

    private GoodsCommonAdapter adapter;

    /**
     * Advanced by load-more and stepped back on a failed load-more; reset to 1 only in reLoad's
     * refresh branch.
     */
    private int page = 1;
    /**
     * Set by load-more and cleared only in reLoad's refresh branch.
     */
    private boolean isLoad = false;
    private boolean isFirst = true;
    private List<GoodsResponseModel> list = new ArrayList<>();
    private String storeId;
    private String classId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_tab, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        srl = view.findViewById(R.id.srl);
        rv = view.findViewById(R.id.rv);
        layoutNoData = view.findViewById(R.id.layout_no_data);

        Bundle bundle = getArguments();

        if (bundle != null) {
            // With tag true the ids are always taken from the arguments and loaded. With tag
            // false, loading happens only when the ids are unset or differ, which a newly built
            // fragment with null ids always meets.
            if (bundle.getBoolean("tag")) {//第一次加载数据第一个tab

                classId = bundle.getString("class_id");
                storeId = bundle.getString("store_id");


                // The parent's dialog is what is open here, so the response must close it through
                // ShopDialogEvent.
                isFirst = true;
                getShopGoodsList();
            } else {//不是第一次加载数据，是切换去的
                if (classId == null || storeId == null ||
                        !classId.equals(bundle.getString("class_id")) || !storeId.equals(bundle.getString("store_id"))) {
                    classId = bundle.getString("class_id");
                    storeId = bundle.getString("store_id");

                    isFirst = true;
                    getShopGoodsList();
                }
            }
        }

        // Pull-down refresh is off. Load-more is turned on later, only after a fresh load returns
        // goods.
        srl.setEnableRefresh(false);
        srl.setOnLoadMoreListener(refreshLayout -> {
            page++;
            isLoad = true;
            getShopGoodsList();
        });
    }

    @Override
    public void reLoad(String classId, String storeId, boolean isRefresh) {
        super.reLoad(classId, storeId, isRefresh);
        // The first call sets the ids, opens this fragment's own dialog and loads. isFirst false
        // makes the response dismiss that dialog directly.
        if (this.classId == null || this.storeId == null) {
            this.classId = classId;
            this.storeId = storeId;

            isFirst = false;
            dialogUtil.showLoad();
            getShopGoodsList();
        } else {
            // Once the ids are set, a call reloads page 1 only when it carries the same ids and
            // isRefresh is true; calls with other ids are ignored. ShoppingFragment calls it with
            // false.
            if (classId.equals(this.classId) && storeId.equals(this.storeId) && isRefresh) {
                page = 1;
                isLoad = false;
                isFirst = true;
                getShopGoodsList();
            }
        }
    }


    /**
     * 获取推荐商品列表
     */
    private void getShopGoodsList() {
        // Sends the current classId, storeId and page; the other arguments are passed as given.
        getService(false).getShopGoodsList("api_xiangmu", "", SharePreferenceManager.getUserId(),
                classId, storeId, page, "12", "", "", "")
                .enqueue(new ApiCallback<BaseResponse<List<GoodsResponseModel>>>(mActivity, srl, null) {
                    @Override
                    public void onSuccess(BaseResponse<List<GoodsResponseModel>> model) {
                        if (isFirst) {
                            EventBus.getDefault().post(new ShopDialogEvent());
                        } else {
                            dialogUtil.mDialog.dismiss();
                        }
                        //不是加载数据跟新UI
                        if (!isLoad) {
                            if (model.data == null || model.data.size() == 0) {
                                layoutNoData.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.GONE);

                                srl.setEnableLoadMore(false);
                            } else {
                                layoutNoData.setVisibility(View.GONE);
                                rv.setVisibility(View.VISIBLE);

                                srl.setEnableLoadMore(true);
                            }
                        }
                        //是刷新数据还是加载数据
                        if (!isLoad) {
                            list.clear();
                            // The list field is replaced by the response list and a new adapter is
                            // built on it, so the adapter and the click handler index the same
                            // list. With null data the cleared list stays in place.
                            if (model.data != null)
                                list = model.data;

                            // A fresh load gets a new two-column grid and adapter.
                            adapter = new GoodsCommonAdapter(list);
                            rv.setLayoutManager(new GridLayoutManager(mActivity, 2));
                            rv.setAdapter(adapter);
                            rv.setHasFixedSize(true);
                            rv.setNestedScrollingEnabled(false);
                        } else {
                            if (model.data != null)
                                list.addAll(model.data);
                            // Appends to the list the adapter already holds, so a notify is
                            // enough.
                            adapter.notifyDataSetChanged();
                        }
                        // The listener is set again after every response and reads list at tap
                        // time, so a position maps to the current list.
                        adapter.setOnItemClickListener((adapter, view, position) -> {
                            if (Constants.canClick()) {
                                Intent intent=new Intent(mActivity, GoodDetailActivity.class);
                                intent.putExtra("goodId",list.get(position).goodsInfo.goodsId);
                                intent.putExtra("tag","0");
                                intent.putExtra("skuId1","");
                                intent.putExtra("skuId2","");
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (isLoad)
                            page--;
                        // The dialog is closed on failure too, choosing the event or the direct
                        // dismiss by the same isFirst rule as on success.
                        if (isFirst) {
                            EventBus.getDefault().post(new ShopDialogEvent());
                        } else {
                            dialogUtil.mDialog.dismiss();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }
}
