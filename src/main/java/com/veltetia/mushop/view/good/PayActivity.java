/*
 * Lets the user pay one order, whose id comes in the "id" intent extra, by WeChat, stored-value
 * card or cash. onCreate shows the saved balance and loads the order to get its pay price. The
 * radio rows set payType, and the confirm button checks that choice and calls payOrder. WeChat pay
 * hands a request to the WeChat SDK and then waits for a PayResultEvent on the event bus. Card and
 * cash are settled by the shop server and then lead to the order detail page. Each successful path
 * posts an OrderEvent.
 */
package com.veltetia.mushop.view.good;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.veltetia.mushop.MyApplication;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.OrderEvent;
import com.veltetia.mushop.event.PayResultEvent;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.request.PayOrderRequestModel;
import com.veltetia.mushop.model.response.OrderResponseModel;
import com.veltetia.mushop.model.response.PayOrderResponseModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.order.OrderDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayActivity extends BaseActivity {

    /**
     * Set only in onViewClicked, to "1", "3" or "4"; null until the user picks a method.
     */
    private String                 payType;
    private String                 orderId;
    /**
     * The order's pay price as text; it stays null until getOrderList returns at least one order.
     */
    private String                 money;
    private StoreListResponseModel storeModel;
    private UserInfoModel          userModel;
    /**
     * Reused by each navigation to the order detail page.
     */
    private Intent                 intent;
    RadioButton rbWx;
    RadioButton rbStorage;
    RadioButton rbCash;
    TextView      tvAllPrice;
    TextView      tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        setStatusBar(false,getResources().getColor(R.color.white),true);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        orderId = getIntent().getStringExtra("id");
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // The saved user info must parse to a non-null model, because its balance is read right
        // away and again on confirm.
        userModel = new Gson().fromJson(SharePreferenceManager.getUserInfo(), UserInfoModel.class);
        // Example: a balance of "50.00" is shown as "( ¥50.00 )".
        tvBalance.setText("( ¥" + userModel.balance + " )");
        getOrderList();
    }

    public void onViewClicked(View view) {
        // Tapping either a radio button or the row around it takes the same case. Each case checks
        // its own button and unchecks the other two by hand.
        switch (view.getId()) {
            case R.id.rb_wx:
            case R.id.layout_wx:
                payType = "1";
                rbWx.setChecked(true);
                rbCash.setChecked(false);
                rbStorage.setChecked(false);
                break;
            case R.id.rb_storage:
            case R.id.layout_storage:
                payType = "4";
                rbWx.setChecked(false);
                rbCash.setChecked(false);
                rbStorage.setChecked(true);
                break;
            case R.id.rb_cash:
            case R.id.layout_cash:
                payType = "3";
                rbWx.setChecked(false);
                rbCash.setChecked(true);
                rbStorage.setChecked(false);
                break;
            // With no method chosen, only a prompt is shown. Card pay is checked against the
            // balance first, and the other methods go straight to payOrder.
            case R.id.btn_sure:
                if(TextUtils.isEmpty(payType)){
                    ToastUtils.showShort("请先选择支付方式");
                }else if("4".equals(payType)){
                    // The card balance is checked on the device by comparing parsed doubles. Equal
                    // amounts pass: balance "50.00" with money "50.00" goes on to payOrder. Before
                    // the price has loaded, the server alone checks the balance.
                    if(money != null && Double.parseDouble(userModel.balance) < Double.parseDouble(money))
                        ToastUtils.showShort("储值卡余额不足");
                    else {
                        payOrder();
                    }
                }else{
                    payOrder();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            default: break;
        }
    }

    /**
     * Sends the user id twice, the order id and five empty strings. The first returned order's
     * payPrice becomes both the shown total and money.
     */
    private void getOrderList() {
        getService(true)
                .getPayOrderList("api_xiangmu", SharePreferenceManager.getToken(),
                        SharePreferenceManager.getUserId(),
                        SharePreferenceManager.getUserId(),orderId,"", "", "", "", "")
            .enqueue(new ApiCallback<BaseResponse<OrderResponseModel>>(this, null ,dialogUtil) {

                @Override
                public void onSuccess(BaseResponse<OrderResponseModel> response) {
                    // When no orders come back, the total stays blank and money stays null.
                    if(response.data.data != null && response.data.data.size() > 0) {
                        tvAllPrice.setText(response.data.data.get(0).payPrice);
                        money = response.data.data.get(0).payPrice;
                    }
                }

                @Override
                public void onFail() {

                }
            });
    }

    /**
     * 支付订单
     */
    private void payOrder(){
        // The WeChat branch asks the server for prepay fields and passes them to the WeChat SDK;
        // the other methods are settled by the shop server directly.
        if("1".equals(payType)){
            // Without WeChat installed, only a prompt is shown and no request is sent.
            if (Constants.isWeixinAvilible(this)) {
                getService(true)
                        .payGoodWXOrder(new PayOrderRequestModel("api_xiangmu",SharePreferenceManager.getToken(),
                                SharePreferenceManager.getUserId(),orderId,payType))
                .enqueue(new ApiCallback<BaseResponse<PayOrderResponseModel>>(this, null ,dialogUtil) {
                            @Override
                            public void onSuccess(BaseResponse<PayOrderResponseModel> response) {
                                // Builds the payment request from the server's partner id, prepay
                                // id, nonce, timestamp and signature, adding the app id from
                                // Constants and a fixed package value.
                                PayReq req = new PayReq();
                                req.appId = Constants.WECHAT_APPID;
                                req.partnerId = response.data.partnerid;
                                req.prepayId = response.data.prepayid;
                                req.nonceStr = response.data.noncestr;
                                req.timeStamp = response.data.timestamp;
                                req.packageValue = "Sign=WXPay";
                                req.sign = response.data.sign;
                                // The payment outcome does not come back here; the screen stays
                                // open until onEvent receives a PayResultEvent.
                                MyApplication.iwxapi.sendReq(req);
                            }

                            @Override
                            public void onFail() {

                            }
                        });
            } else {
                ToastUtils.showShort("请先安装微信");
            }
        }else{
            getService(true)
                    .payGoodOrder(new PayOrderRequestModel("api_xiangmu",SharePreferenceManager.getToken(),
                            SharePreferenceManager.getUserId(),orderId,payType))
                    .enqueue(new ApiCallback<BaseResponse>(this, null ,dialogUtil) {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // Posted before the method-specific step, so OrderEvent subscribers
                            // hear of the payment even while the cash dialog is still open.
                            EventBus.getDefault().post(new OrderEvent());
                            // Only "3" and "4" reach this switch, since "1" always takes the
                            // WeChat branch.
                            switch (payType){
                                case "3": //现金
                                    // For cash, the detail page opens and this screen closes only
                                    // when the user taps the dialog's confirm button.
                                    new AlertDialog.Builder(PayActivity.this).setMessage("请您在30分钟内到点支付提货,超时自动取消订单!").setPositiveButton("确定", new
                                            DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                                                    intent.putExtra("id", orderId);
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }).show();
                                    break;
                                case "4": //储值卡支付
                                    intent = new Intent(PayActivity.this, OrderDetailActivity.class);
                                    intent.putExtra("id", orderId);
                                    startActivity(intent);
                                    finish();
                                    break;
                                default: break;
                            }
                        }

                        @Override
                        public void onFail() {

                        }
                    });
        }
    }

    /**
     * Runs on the main thread when a PayResultEvent is posted. It opens the order detail page,
     * notifies OrderEvent subscribers and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent payResultEvent) {
        intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("id", orderId);
        startActivity(intent);
        EventBus.getDefault().post(new OrderEvent());
        finish();
    }
}
