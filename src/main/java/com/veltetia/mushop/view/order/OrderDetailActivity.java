/*
 * Shows the detail of one order. onCreate reads the order id from the intent and the store record
 * from saved preferences, and getOrderList then fetches the order and fills in the store name,
 * item count, price and goods list. The order's payStatus decides which of the three bottom
 * buttons show, what they say, and which status code the goods adapter gets. onViewClicked maps
 * each click to payment, cancel, delete, pickup or navigation, and reads infoModel from the last
 * load. cancelOrder and sureOrder reload on success, deleteOrder closes the screen, and all three
 * post an OrderEvent on the default EventBus.
 */
package com.veltetia.mushop.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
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
import com.veltetia.mushop.view.adapter.order.OrderGoodAdapter;
import com.veltetia.mushop.view.good.PayActivity;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity {

    /**
     * These view fields are set by OrderDetailActivity_ViewBinding when ButterKnife.bind runs, and
     * unbind sets them back to null.
     */
    TextView tvStoreName;
    TextView tvStatusOrder;
    TextView tvOrderNo;
    RecyclerView rvOrderGood;
    TextView tvAllPrice;
    LinearLayout layoutTotal;
    TextView tvAllNum;
    Button btnCancel;
    Button btnWait;
    Button btnPay;

    /**
     * The order id from the "id" intent extra, sent with the list query to select this order.
     */
    private String id;
    /**
     * Parsed once in onCreate. Its id goes into every request here, so it must be set before any
     * call is made.
     */
    private StoreListResponseModel storeModel;
    /**
     * The first record of the last successful load. It stays null until then, and the click
     * handler reads its status and order id.
     */
    private OrderInfoModel infoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must come before getOrderList, because the response callback writes into these
        // view fields.
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        id = getIntent().getStringExtra("id");
        // Runs last, once both id and storeModel are set, because the request uses both.
        getOrderList();
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        // Queries the order list filtered by this order id and the store id, with four trailing
        // filters left empty. The user id is passed twice, and only the first returned record is
        // shown.
        getService(true).getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), SharePreferenceManager.getUserId(), id, storeModel.id, "", "", "", "")
                .enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse<OrderResponseModel> response) {
                        // A null or empty result changes nothing on screen and leaves infoModel as
                        // it was.
                        if (response.data.data != null && response.data.data.size() > 0) {
                            infoModel = response.data.data.get(0);
                            // The item count is the sum of each line's num. For example, lines of
                            // 2 and 3 give "共 5 件", and an empty goods list gives 0.
                            int num = 0;
                            for (int i = 0; i < infoModel.orderGoods.size(); i++) {
                                num = num + infoModel.orderGoods.get(i).num;
                            }
                            tvStoreName.setText(response.data.data.get(0).storeTitle);
                            tvAllNum.setText("共 " + num + " 件");
                            tvAllPrice.setText(infoModel.payPrice);
                            tvOrderNo.setText(infoModel.ordercode);
                            // Each case sets only the views it changes, so text, colors and
                            // backgrounds set by one case stay on a later reload into a case that
                            // doesn't set them. A status outside these five leaves the buttons and
                            // the goods list untouched.
                            switch (infoModel.payStatus) {
                                case "0":
                                    btnCancel.setVisibility(View.VISIBLE);
                                    btnWait.setVisibility(View.GONE);
                                    tvStatusOrder.setText("待支付");
                                    // An unpaid order with payType "3" shows only the cancel
                                    // button, not the pay button.
                                    if ("3".equals(infoModel.payType)) {
                                        btnPay.setVisibility(View.GONE);
                                    } else {
                                        btnPay.setVisibility(View.VISIBLE);
                                    }
                                    // Every case builds a new adapter and layout manager over the
                                    // same goods list; they differ only in the status code passed
                                    // as the fourth argument.
                                    OrderGoodAdapter adapter = new OrderGoodAdapter(OrderDetailActivity.this, infoModel.orderGoods, 1, "0", infoModel.orderId);
                                    rvOrderGood.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                                    rvOrderGood.setAdapter(adapter);
                                    break;
                                case "1":
                                    btnCancel.setVisibility(View.GONE);
                                    btnPay.setVisibility(View.GONE);
                                    btnWait.setVisibility(View.VISIBLE);
                                    tvStatusOrder.setText("已支付");
                                    adapter = new OrderGoodAdapter(OrderDetailActivity.this, infoModel.orderGoods, 1, "1", infoModel.orderId);
                                    rvOrderGood.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                                    rvOrderGood.setAdapter(adapter);
                                    break;
                                case "5":
                                    btnCancel.setVisibility(View.GONE);
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnWait.setVisibility(View.GONE);
                                    // Status "5" reuses btnPay with a new label. On click, btn_pay
                                    // confirms the pickup for status "5".
                                    btnPay.setText("确认提货");
                                    tvStatusOrder.setText("已支付");
                                    // Pickup orders pass "1" to the adapter, the same as paid
                                    // orders; only the button differs.
                                    adapter = new OrderGoodAdapter(OrderDetailActivity.this, infoModel.orderGoods, 1, "1", infoModel.orderId);
                                    rvOrderGood.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                                    rvOrderGood.setAdapter(adapter);
                                    break;
                                case "3":
                                    btnCancel.setVisibility(View.VISIBLE);
                                    btnPay.setVisibility(View.GONE);
                                    btnWait.setVisibility(View.GONE);
                                    // A cancelled order reuses btnCancel as a delete button. Its
                                    // click handler checks for status "3" to choose deleteOrder
                                    // over cancelOrder.
                                    btnCancel.setText("删除订单");
                                    tvStatusOrder.setText("已取消");
                                    adapter = new OrderGoodAdapter(OrderDetailActivity.this, infoModel.orderGoods, 1, "3", infoModel.orderId);
                                    rvOrderGood.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                                    rvOrderGood.setAdapter(adapter);
                                    break;
                                case "2":
                                    btnCancel.setVisibility(View.GONE);
                                    // A completed order shows both buttons: btnWait, labelled
                                    // 继续购物, navigates, and btnPay deletes, with both restyled by
                                    // new colors and backgrounds.
                                    btnPay.setVisibility(View.VISIBLE);
                                    btnWait.setVisibility(View.VISIBLE);
                                    btnWait.setText("继续购物");
                                    btnPay.setText("删除订单");
                                    btnWait.setTextColor(getResources().getColor(R.color.txt_good_list));
                                    btnPay.setTextColor(getResources().getColor(R.color.gray_d));
                                    btnWait.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_a);
                                    btnPay.setBackgroundResource(R.drawable.bg_bottom_sku_dialog_c);
                                    tvStatusOrder.setText("已完成");
                                    adapter = new OrderGoodAdapter(OrderDetailActivity.this, infoModel.orderGoods, 1, "2", infoModel.orderId);
                                    rvOrderGood.setLayoutManager(new LinearLayoutManager(OrderDetailActivity.this));
                                    rvOrderGood.setAdapter(adapter);
                                    break;
                            }
                        }
                    }

                    // A failure leaves the screen as it was, with no retry.
                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * The buttons read infoModel unchecked: they show only once an order has loaded.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_cancel:
                // Status and id are copied before the dialog opens, so the confirm acts on the
                // order as it was shown, even if a reload replaces infoModel in the meantime.
                String status = infoModel.payStatus;
                String orderId = infoModel.orderId;
                String title, content;
                if ("3".equals(status)) {
                    title = "删除订单";
                    content = "您确认要删除订单吗?";
                } else {
                    title = "取消订单";
                    content = "您确认要取消订单吗?";
                }
                DialogUtils.showConfirmDialog(this, title, content, new DialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // For example, status "3" deletes the order, and "0" cancels it.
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
            case R.id.btn_wait:
                // btnWait acts only in status "2", where it reads 继续购物. In status "1" it shows but
                // does nothing.
                if ("2".equals(infoModel.payStatus)) {
                    DialogUtils.showConfirmDialog(this,"确认提获","您确认提货吗?",new DialogClickListener(){

                        @Override
                        public void onConfirm() {
                            // The navigation runs only when Constants.canClick() returns true.
                            if (Constants.canClick()) {
                                Intent intent = new Intent(OrderDetailActivity.this, MainActivity.class);
                                // SINGLE_TOP reuses MainActivity only if it is already at the top
                                // of the stack; otherwise a new instance starts, which receives
                                // tag 1.
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("tag",1);
                                startActivity(intent);
                                finish();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.btn_pay:
                // Status "0" opens payment and "5" confirms the pickup, as the lists do. Every
                // other status goes straight to deleteOrder with no dialog.
                if ("0".equals(infoModel.payStatus)) {
                    // PayActivity receives the order id under "id". This screen stays open beneath
                    // it.
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("id", infoModel.orderId);
                    startActivity(intent);
                } else if ("5".equals(infoModel.payStatus)) {
                    sureOrder(infoModel.orderId);
                } else {
                    deleteOrder(infoModel.orderId);
                }
                break;
            case R.id.iv_copy:
                // The copy icon shows before the order has loaded, and stays when none is found.
                if (infoModel != null) {
                    Constants.copy(this, infoModel.ordercode);
                    ToastUtils.showShort("复制成功");
                }
                break;
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder(String id) {
        // The cancel request carries the user id twice, then the store id and the order id.
        getService(true).cancelOrder(new CancelOrderRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                SharePreferenceManager.getUserId(), storeModel.id, id))
                .enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The reload shows whatever status the server now returns; for a cancelled
                        // order ("3") that is the delete layout.
                        getOrderList();
                        EventBus.getDefault().post(new OrderEvent());
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 确认提货: on success the screen reloads and shows the completed order.
     */
    private void sureOrder(String id) {
        // Uses the same request model as deleteOrder; only the endpoint differs.
        getService(true).sureOrder(new DeleteOrderRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), storeModel.id, id))
                .enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        getOrderList();
                        EventBus.getDefault().post(new OrderEvent());
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * 删除订单
     */
    private void deleteOrder(String id) {
        getService(true).deleteOrder(new DeleteOrderRequestModel("api_xiangmu",
                SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), storeModel.id, id))
                .enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The screen closes instead of reloading. The event is still posted, since
                        // finish() only schedules the close.
                        finish();
                        EventBus.getDefault().post(new OrderEvent());
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

}
