/*
 * Shows one filtered list of the user's orders and keeps it current. It reloads through
 * getOrderList on pull-to-refresh, on any OrderEvent, and after each successful cancel, delete or
 * confirm request. onCreateView binds the views, parses the stored store info into model,
 * registers for events and starts the first load. Each load replaces the adapter and wires the row
 * buttons to navigation or to one of the three order-changing requests. Token and user id are read
 * from SharePreferenceManager at each call, while model.id comes from the copy parsed when the
 * view was created.
 */
package com.veltetia.mushop.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseFragment;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.OrderEvent;
import com.veltetia.mushop.model.request.CancelOrderRequestModel;
import com.veltetia.mushop.model.request.DeleteOrderRequestModel;
import com.veltetia.mushop.model.response.OrderResponseModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.DialogClickListener;
import com.veltetia.mushop.utils.DialogUtils;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.adapter.order.OrderAdapter;
import com.veltetia.mushop.view.good.PayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTab2Fragment extends BaseFragment {

    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    Unbinder unbinder;
    /**
     * Parsed from stored JSON on each view creation; its id goes into every cancel, delete and
     * confirm request.
     */
    private StoreListResponseModel model;
    /**
     * Replaced on every successful load, so it holds the rows of the latest response.
     */
    OrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_no_data_list, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        model = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // onCreateView runs again whenever the view is recreated, and EventBus throws if the same
        // subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only enqueues the request; rows appear later in onSuccess.
        getOrderList();
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // With load-more off, the only gesture is pull-down, which reloads the whole list.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrderList();
            }
        });
        return inflate;
    }

    private void getOrderList() {
        // Passes the user id in two slots and "2" as the filter that sets this tab apart from
        // OrderTab3Fragment, which sends "3". srl goes to the callback here, while the
        // order-changing calls below pass null in its place.
        getService(true).getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), "", "0", "", "", "2", "").enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(mActivity, srl, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<OrderResponseModel> res) {
                // A list that comes back after the view is gone has nowhere to show.
                if (rv == null) {
                    return;
                }
                if (res.data.data == null || res.data.data.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on every load, even an empty one. The click listener
                // below reads rows from this same response, so a clicked position indexes the list
                // the adapter shows.
                adapter = new OrderAdapter(res.data.data, 0);
                rv.setLayoutManager(new LinearLayoutManager(mActivity));
                rv.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.btn_cancel:
                                // payStatus "3" deletes the order and any other value cancels it;
                                // neither path asks for confirmation.
                                if ("3".equals(res.data.data.get(position).payStatus)) {
                                    deleteOrder(res.data.data.get(position).orderId);
                                } else {
                                    cancelOrder(res.data.data.get(position).orderId);
                                }
                                break;
                            case R.id.btn_pay:
                                // By payStatus: "0" opens PayActivity with the order id under
                                // "id", "5" sends sureOrder, and any other value confirms in a
                                // dialog and then deletes.
                                if ("0".equals(res.data.data.get(position).payStatus)) {
                                    Intent intent = new Intent(mActivity, PayActivity.class);
                                    intent.putExtra("id", res.data.data.get(position).orderId);
                                    startActivity(intent);
                                } else if ("5".equals(res.data.data.get(position).payStatus)) {
                                    sureOrder(res.data.data.get(position).orderId);
                                } else {
                                    // Read into a local before the dialog opens, so onConfirm,
                                    // which runs later, acts on the row that was clicked.
                                    String orderId = res.data.data.get(position).orderId;
                                    DialogUtils.showConfirmDialog(requireActivity(), "删除订单", "是否确定删除订单?", new DialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            deleteOrder(orderId);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                                break;
                            case R.id.btn_wait:
                                // Reopens MainActivity with tag 1 (商城) and closes the activity hosting
                                // this tab.
                                Intent intent1 = new Intent(requireActivity(), MainActivity.class);
                                intent1.putExtra("tag", 1);
                                startActivity(intent1);
                                requireActivity().finish();
                                break;
                            case R.id.iv_copy:
                                // Copies ordercode rather than orderId, then shows a toast.
                                Constants.copy(mActivity, res.data.data.get(position).ordercode);
                                ToastUtils.showShort("复制成功");
                                break;
                            case R.id.layout_all:
                                // The row body opens the detail screen, using the same "id" extra
                                // key that PayActivity receives.
                                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                intent.putExtra("id", res.data.data.get(position).orderId);
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, and that is what makes the rv null check in onSuccess
        // skip late responses.
        unbinder.unbind();
    }

    //取消订单
    private void cancelOrder(String orderId) {
        // Sends the user id twice, then the store id and order id. On success it reloads the list
        // so the row shows its new state.
        getService(true).cancelOrder(new CancelOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                getOrderList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    //删除订单
    private void deleteOrder(String orderId) {
        // Same as cancelOrder except that the user id is sent once.
        getService(true).deleteOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                getOrderList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    //确认订单
    private void sureOrder(String orderId) {
        // Builds the same DeleteOrderRequestModel as deleteOrder but sends it to sureOrder; on
        // success it reloads the list.
        getService(true).sureOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                getOrderList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Runs on the main thread, so the reload's view updates happen where views may be touched.
     * Every OrderEvent reloads this tab, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {

        getOrderList();
    }
}
