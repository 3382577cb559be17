/*
 * Shows the user's orders for filter "3", with the same load, pull-to-refresh and OrderEvent
 * reload cycle as OrderTab2Fragment; the row buttons behave differently. The cancel button always
 * confirms first, picking a delete or a cancel dialog by payStatus. The pay button's fallback
 * deletes without asking, and the wait button acts only for payStatus "2". Each successful cancel,
 * delete or confirm request calls getOrderList again.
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

public class OrderTab3Fragment extends BaseFragment {
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    Unbinder unbinder;
    /**
     * Parsed from stored JSON each time the view is created; its id feeds the cancel, delete and
     * confirm requests.
     */
    private StoreListResponseModel model;
    /**
     * Rebuilt on each successful load from that response's rows.
     */
    OrderAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_no_data_list, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        model = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // Recreating the view calls onCreateView again, and EventBus throws on a second
        // registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Only enqueues the request; the list fills in later in onSuccess.
        getOrderList();
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // Load-more is off, so pull-down, which reloads everything, is the only gesture.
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
        // The "3" here is the filter that sets this tab apart from OrderTab2Fragment's "2"; the
        // user id fills two slots. srl goes to this callback, while the order-changing calls pass
        // null in its place.
        getService(true).getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), "", "0", "", "", "3", "").enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(mActivity, srl, dialogUtil) {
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
                // A new adapter is built even for an empty response. The click listener reads from
                // the same response, so position always indexes the list on screen.
                adapter = new OrderAdapter(res.data.data, 0);
                rv.setLayoutManager(new LinearLayoutManager(mActivity));
                rv.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Unlike in OrderTab2Fragment, layout_all is matched first; the order of
                        // cases does not change the result because each id leads to one case.
                        switch (view.getId()) {
                            case R.id.layout_all:
                                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                intent.putExtra("id", res.data.data.get(position).orderId);
                                startActivity(intent);
                                break;
                            case R.id.btn_cancel:
                                // Both values are read at click time and captured for onConfirm,
                                // which runs only after the dialog closes.
                                String status = res.data.data.get(position).payStatus;
                                String orderId = res.data.data.get(position).orderId;
                                String title;
                                String message;
                                // payStatus "3" gives a delete dialog and anything else a cancel
                                // dialog. For example, a row with "3" confirmed becomes
                                // deleteOrder(orderId), and a row with "0" becomes
                                // cancelOrder(orderId).
                                if ("3".equals(res.data.data.get(position).payStatus)) {
                                    title = "删除订单";
                                    message = "您确认要删除订单吗?";

                                } else {
                                    title = "取消订单";
                                    message = "您确认要取消订单吗?";

                                }
                                DialogUtils.showConfirmDialog(requireActivity(), title, message, new DialogClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        // Re-checks the captured status rather than the dialog
                                        // title, so the request matches the dialog the user saw.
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
                            case R.id.btn_pay:
                                // "0" opens PayActivity with the order id under "id", and "5"
                                // sends sureOrder.
                                if ("0".equals(res.data.data.get(position).payStatus)) {
                                    Intent intent2 = new Intent(mActivity, PayActivity.class);
                                    intent2.putExtra("id", res.data.data.get(position).orderId);
                                    startActivity(intent2);
                                } else if ("5".equals(res.data.data.get(position).payStatus)) {
                                    sureOrder(res.data.data.get(position).orderId);
                                } else {
                                    // Every other status deletes at once, with no dialog, unlike
                                    // the cancel button above.
                                    deleteOrder(res.data.data.get(position).orderId);
                                }
                                break;
                            case R.id.btn_wait:
                                // Statuses other than "2" make this button do nothing.
                                if ("2".equals(res.data.data.get(position).payStatus)) {
                                    Intent intent1 = new Intent(mActivity, MainActivity.class);
                                    // SINGLE_TOP reuses a MainActivity already on top of the task,
                                    // which then receives the "tag" extra through onNewIntent. The
                                    // hosting activity finishes after the start.
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent1.putExtra("tag", 1);
                                    startActivity(intent1);
                                    mActivity.finish();
                                }
                                break;
                            case R.id.iv_copy:
                                // Copies ordercode, not orderId, and then shows a toast.
                                Constants.copy(mActivity, res.data.data.get(position).ordercode);
                                ToastUtils.showShort("复制成功");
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
        // Unbinding nulls rv, which the check at the start of onSuccess uses to drop responses
        // that arrive after the view is gone.
        unbinder.unbind();
    }

    //取消订单
    private void cancelOrder(String orderId) {
        // Sends the user id twice, then the store id and order id; on success it reloads the list.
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
        // Like cancelOrder, but the user id is sent once.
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
        // Builds the same DeleteOrderRequestModel as deleteOrder but sends it to sureOrder; a
        // success reloads the list.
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
     * Delivered on the main thread. Any OrderEvent reloads this tab, whatever it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {

        getOrderList();
    }
}
