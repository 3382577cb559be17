/*
 * Shows the user's orders in a pull-to-refresh list and turns taps on each row's controls into
 * order actions. onCreateView binds the views, parses the stored store record and registers for
 * EventBus before getOrderList fetches the list, rebuilds the adapter and wires the row handlers.
 * Cancel, delete and confirm requests each reload the list on success, and so does every
 * OrderEvent, so all updates pass through getOrderList. The store record parsed at creation
 * supplies the store id sent with each order action.
 */
package com.veltetia.mushop.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

/**
 * The three view fields are filled by the binding class and set back to null when onDestroyView
 * unbinds, so any code running later must check them.
 */
public class OrderTabFragment extends BaseFragment {
    LinearLayout layoutNoData;
    RecyclerView rv;
    SmartRefreshLayout srl;
    OrderAdapter adapter;
    Unbinder unbinder;
    /**
     * Parsed once from the JSON kept in shared preferences; its id is the store id sent by
     * cancelOrder, deleteOrder and sureOrder.
     */
    private StoreListResponseModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_no_data_list, container, false);
        // Binding must come before the srl calls below. The Unbinder is kept so onDestroyView can
        // clear the bound fields.
        unbinder = ButterKnife.bind(this, view);
        model = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // EventBus throws if the same subscriber registers twice, and onCreateView runs again
        // whenever the view is rebuilt for a retained fragment, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        getOrderList();
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // Only pull-down refresh is used, and each refresh reloads the whole list through
        // getOrderList.
        srl.setEnableLoadMore(false);
        srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getOrderList();
            }
        });
        return view;
    }

    private void getOrderList() {
        // Every call asks for the complete list with fixed filter arguments and replaces the
        // adapter. Refresh, order actions and events all reload through here.
        getService(true).getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(),
                "", "0", "", "", "0", "").
                enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(mActivity, srl, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse<OrderResponseModel> res) {
                        // A list that comes back after the view is gone has nowhere to show.
                        if (rv == null) {
                            return;
                        }
                        // A null or empty list shows the no-data layout and hides the
                        // RecyclerView; the adapter is still built and attached below.
                        if (res.data.data == null || res.data.data.size() == 0) {
                            layoutNoData.setVisibility(View.VISIBLE);
                            rv.setVisibility(View.GONE);
                        } else {
                            layoutNoData.setVisibility(View.GONE);
                            rv.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is made for each response. The child-click listener closes
                        // over this res, so position indexes into the list from this same
                        // response.
                        adapter = new OrderAdapter(res.data.data, 0);
                        rv.setLayoutManager(new LinearLayoutManager(mActivity));
                        rv.setAdapter(adapter);

                        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.btn_cancel:
                                        //取消或删除订单
                                        String status = res.data.data.get(position).payStatus;
                                        // Status and order id are read before the dialog opens and
                                        // captured by onConfirm. payStatus "3" gets the delete
                                        // wording and a deleteOrder request; any other status gets
                                        // the cancel wording and cancelOrder. Dismissing the
                                        // dialog does nothing.
                                        String orderId = res.data.data.get(position).orderId;
                                        String title = "";
                                        String message = "";
                                        if ("3".equals(res.data.data.get(position).payStatus)) {
                                            title = "删除订单";
                                            message = "您确认要删除订单吗?";
                                        } else {
                                            title = "取消订单";
                                            message = "您确认要取消订单吗?";
                                        }
                                        DialogUtils.showConfirmDialog(OrderTabFragment.this.requireActivity(), title,
                                                message, new DialogClickListener() {
                                                    @Override
                                                    public void onConfirm() {
                                                        if ("3".equals(status)) {
                                                            deleteOrder(orderId);
                                                        } else {
                                                            cancelOrder(orderId);
                                                        }
                                                    }

                                                    @Override
                                                    public void onCancel() {

                                                    }
                                                });

                                        break;
                                    // payStatus "0" opens PayActivity with the order id as the
                                    // "id" extra, "5" sends sureOrder, and any other status sends
                                    // deleteOrder at once with no confirmation dialog.
                                    case R.id.btn_pay:
                                        //付款
                                        if ("0".equals(res.data.data.get(position).payStatus)) {
                                            Intent intent = new Intent(mActivity, PayActivity.class);
                                            intent.putExtra("id", res.data.data.get(position).orderId);
                                            startActivity(intent);
                                        } else if ("5".equals(res.data.data.get(position).payStatus)) {
                                            sureOrder(res.data.data.get(position).orderId);
                                        } else {
                                            deleteOrder(res.data.data.get(position).orderId);
                                        }

                                        break;
                                    case R.id.btn_wait:
                                        // Only payStatus "2" acts here: MainActivity is brought up
                                        // with FLAG_ACTIVITY_SINGLE_TOP and extra tag 1, then the
                                        // host activity finishes. Other statuses ignore the tap.
                                        if ("2".equals(res.data.data.get(position).payStatus)) {
                                            Intent intent = new Intent(mActivity, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            intent.putExtra("tag", 1);
                                            startActivity(intent);
                                            mActivity.finish();
                                        }

                                        break;
                                    case R.id.iv_copy:
                                        // Copies ordercode, the code shown to the user, not the
                                        // orderId used in requests.
                                        Constants.copy(mActivity, res.data.data.get(position).ordercode);
                                        ToastUtils.showShort("复制成功");
                                        break;
                                    case R.id.layout_all:
                                        // Tapping the row body opens the detail screen for that
                                        // orderId.
                                        Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                        intent.putExtra("id", res.data.data.get(position).orderId);
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                    }

                    // On failure the list already on screen stays as it is.
                    @Override
                    public void onFail() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets layoutNoData, rv and srl to null; a list response arriving after this stops
        // at the rv null check.
        unbinder.unbind();
    }

    /**
     * Sends the user id in two slots plus the store id and order id; success reloads the list so
     * the row shows its new state.
     */
    private void cancelOrder(String orderId) {
        getService(true).cancelOrder(new CancelOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(),
                model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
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
     * Success triggers a full list reload; failure changes nothing on screen.
     */
    private void deleteOrder(String orderId) {
        getService(true).deleteOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse response) {
                getOrderList();
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void sureOrder(String orderId) {
        // Confirming reuses DeleteOrderRequestModel with the same fields, sent to the sureOrder
        // endpoint, and reloads the list on success.
        getService(true).sureOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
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
     * Delivered on the main thread, so getOrderList and its view updates run on the UI thread for
     * any OrderEvent posted while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        getOrderList();
    }
}
