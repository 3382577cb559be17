/*
 * Shows one tab of orders in a pull-to-refresh list, or an empty-state layout when no orders come
 * back. Each row's buttons open the detail or payment screens, cancel or delete the order, confirm
 * receipt, return to the main screen or copy the order code. Cancel, delete and confirm requests
 * each reload the whole list on success. Any OrderEvent received through EventBus also reloads it.
 * Receipt confirmation builds a summary dialog first and shows it only after the confirm request
 * succeeds.
 */
package com.veltetia.mushop.view.order;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.veltetia.mushop.model.common.OrderInfoModel;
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
 * The view fields are filled by ButterKnife in onCreateView and set back to null through unbinder
 * in onDestroyView.
 */
public class OrderTab1Fragment extends BaseFragment {
    @BindView(R.id.layout_no_data)
    LinearLayout layoutNoData;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srl)
    SmartRefreshLayout srl;
    /**
     * Returned by ButterKnife.bind; unbinding nulls the three bound views, so network callbacks
     * that arrive later must check them.
     */
    Unbinder unbinder;
    /**
     * Replaced by a new instance on every successful load.
     */
    OrderAdapter adapter;
    /**
     * Stays null until showCompleteDialog runs, which is why sureOrder's callback checks it before
     * showing.
     */
    private Dialog mDialog;
    /**
     * Supplies the id that cancel, delete and confirm requests send, so those requests depend on
     * onCreateView having parsed it.
     */
    private StoreListResponseModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_no_data_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        model = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // EventBus throws if a subscriber registers twice, and onCreateView can run again for the
        // same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first load is asynchronous, so the refresh setup below is finished before its result
        // arrives.
        getOrderList();
        srl.setRefreshHeader(new ClassicsHeader(mActivity));
        // Only pull-to-refresh is enabled; each load replaces the entire list rather than
        // appending a page.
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
        // The token and user id come from preferences, and the user id is passed twice; the other
        // arguments are fixed literals.
        getService(true).getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), "",
                "0", "", "", "1", "").enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(mActivity, srl, dialogUtil) {

            @Override
            public void onSuccess(BaseResponse<OrderResponseModel> res) {
                // A list that comes back after the view is gone has nowhere to show.
                if (rv == null) {
                    return;
                }
                // A null or empty list shows layoutNoData and hides rv, but the adapter is still
                // built below with that same list.
                if (res.data.data == null || res.data.data.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                } else {
                    layoutNoData.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                }
                // A new adapter and layout manager are set on every load, so the old list and
                // scroll position are discarded.
                adapter = new OrderAdapter(res.data.data, 0);
                rv.setLayoutManager(new LinearLayoutManager(mActivity));
                rv.setAdapter(adapter);
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.layout_all: {
                                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                                intent.putExtra("id", res.data.data.get(position).orderId);
                                startActivity(intent);
                                break;
                            }
                            case R.id.btn_cancel:
                                // payStatus "3" deletes the order and any other status cancels it,
                                // so an order with "0" goes to cancelOrder.
                                if ("3".equals(res.data.data.get(position).payStatus)) {
                                    deleteOrder(res.data.data.get(position).orderId);
                                } else {
                                    cancelOrder(res.data.data.get(position).orderId);
                                }
                                break;

                            case R.id.btn_pay:
                                // btn_pay has three outcomes. "0" opens PayActivity with the order
                                // id, "5" asks for confirmation first, and any other status
                                // deletes the order.
                                if ("0".equals(res.data.data.get(position).payStatus)) {
                                    Intent intent = new Intent(mActivity, PayActivity.class);
                                    intent.putExtra("id", res.data.data.get(position).orderId);
                                    startActivity(intent);
                                } else if ("5".equals(res.data.data.get(position).payStatus)) {
                                    final String orderId = res.data.data.get(position).orderId;
                                    DialogUtils.showConfirmDialog(requireActivity(), "确定收货", "是否确定收货?", new DialogClickListener() {
                                        @Override
                                        public void onConfirm() {
                                            // The dialog is built before the request is sent, so
                                            // mDialog already holds this order's dialog when the
                                            // success callback checks it.
                                            showCompleteDialog(res.data.data.get(position));
                                            sureOrder(orderId);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    deleteOrder(res.data.data.get(position).orderId);
                                }
                                break;
                            case R.id.btn_wait:
                                // Only status "2" acts. SINGLE_TOP reuses a MainActivity already
                                // on top instead of stacking a new one, and the host activity is
                                // then finished.
                                if ("2".equals(res.data.data.get(position).payStatus)) {
                                    Intent intent = new Intent(mActivity, MainActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("tag", 1);
                                    startActivity(intent);
                                    mActivity.finish();
                                }
                                break;

                            case R.id.iv_copy:
                                // Copies the order code and then shows a toast.
                                Constants.copy(mActivity, res.data.data.get(position).ordercode);
                                ToastUtils.showShort("复制成功");
                                break;

                        }
                    }
                });
            }

            // Failure leaves the previous list and visibility state as they were.
            @Override
            public void onFail() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls rv, which is the condition the load callback checks before touching views.
        unbinder.unbind();
    }

    /**
     * Sends the stored store id with the order id; unlike getOrderList, it passes null instead of
     * srl to ApiCallback.
     */
    private void cancelOrder(String orderId) {
        getService(true).cancelOrder(new CancelOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(
                new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse res) {
                        getOrderList();
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * Same flow as cancelOrder, but the request model takes the user id only once.
     */
    private void deleteOrder(String orderId) {
        getService(true).deleteOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(
                new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse res) {
                        getOrderList();
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    //确认订单
    private void sureOrder(String orderId) {
        // Reuses DeleteOrderRequestModel for the confirm request, with the same fields deleteOrder
        // sends.
        getService(true).sureOrder(new DeleteOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), model.id, orderId)).enqueue(
                new ApiCallback<BaseResponse>(mActivity, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse res) {
                        getOrderList();
                        // Reloads the list and shows the prepared dialog only if one was built and
                        // is not already on screen.
                        if (mDialog != null && !mDialog.isShowing()) {
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }
        );
    }

    /**
     * Builds the dialog without showing it. The item count adds up num over orderGoods, so entries
     * with num 2 and 3 display "共5件", and a null or empty list gives 0.
     */
    private void showCompleteDialog(OrderInfoModel model) {
        mDialog = new Dialog(requireActivity(), R.style.dialog);
        View v = LayoutInflater.from(requireActivity()).inflate(R.layout.niubi_layout, null);
        TextView tvHaoma = v.findViewById(R.id.niubi_haoma);
        int size = 0;
        if (model.orderGoods != null && model.orderGoods.size() > 0) {
            for (int i = 0; i < model.orderGoods.size(); i++) {
                size = size + model.orderGoods.get(i).num;
            }
        }
        TextView tvShuliang = v.findViewById(R.id.niubi_shuliang);
        TextView tvShijian = v.findViewById(R.id.niubi_shijian);
        TextView tvZhandian = v.findViewById(R.id.niubi_zhandian);
        TextView tvMoney = v.findViewById(R.id.tv_money);
        tvHaoma.setText(model.ordercode);
        tvShuliang.setText("共" + size + "件");
        tvShijian.setText(model.createTime);
        tvZhandian.setText(model.storeTitle);
        tvMoney.setText(model.payPrice);
        // The close button only dismisses; the dialog can also be cancelled by touching outside
        // it.
        v.findViewById(R.id.niubi_close).setOnClickListener(v1 -> mDialog.dismiss());
        v.findViewById(R.id.niubi_pingjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), EvaluateActivity.class);
                // Only the first orderGoods entry is passed to the evaluation screen, as JSON,
                // along with the order id.
                intent.putExtra("info", new Gson().toJson(model.orderGoods.get(0)));
                intent.putExtra("id", model.orderId);
                requireActivity().startActivity(intent);
            }
        });
        v.findViewById(R.id.niubi_gouwu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the btn_wait path, no SINGLE_TOP flag is set here before returning to
                // MainActivity with tag 1.
                Intent intent = new Intent(requireActivity(), MainActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
                requireActivity().finish();
            }
        });
        mDialog.setContentView(v);
        // The window background comes from R.color.touming, and the content view is stretched to
        // fill the screen, centered.
        mDialog.getWindow().setBackgroundDrawableResource(R.color.touming);
        mDialog.setCanceledOnTouchOutside(true);
        Window w = mDialog.getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
    }

    /**
     * Delivered on the main thread so that the reload's callbacks start from the UI thread; the
     * event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderEvent event) {
        getOrderList();
    }
}
