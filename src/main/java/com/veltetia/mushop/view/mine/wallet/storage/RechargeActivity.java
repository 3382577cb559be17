/*
 * Recharges the wallet. A three-column grid of preset amounts comes from getBalanceList, and a
 * free-form amount field is mirrored into tvMoney, whose text is the amount that is checked,
 * ordered and shown. Pressing pay checks that WeChat is installed and the amount is positive, then
 * createOrder and payOrder chain two requests, and payOrder hands the returned signed fields to
 * the WeChat SDK through MyApplication.iwxapi. The outcome arrives later as a PayResultEvent on
 * EventBus and opens a success or failure dialog.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.veltetia.mushop.MyApplication;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.PayResultEvent;
import com.veltetia.mushop.model.request.CreateOrderRequestModel;
import com.veltetia.mushop.model.request.PayOrderRequestModel;
import com.veltetia.mushop.model.response.BalanceListResponseModel;
import com.veltetia.mushop.model.response.CreateOrderResponseModel;
import com.veltetia.mushop.model.response.PayOrderResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.BalanceSpecificationAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity {

    RecyclerView rvRecharge;
    EditText etMoney;
    TextView tvMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        setStatusBar(true, 0, false);
        // EventBus throws if the same subscriber registers twice, hence the check; onEvent is the
        // method it will deliver to.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        etMoney.setFilters(new InputFilter[]{Constants.moneyFilter});
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is copied here; pay, createOrder and the result dialog all read
                // tvMoney, not etMoney.
                tvMoney.setText(s.toString());
            }
        });

        getBalanceList();
    }

    /**
     * The binding routes both iv_finish and btn_pay here; any other id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.btn_pay:
                Log.d("weixinpay", "onViewClicked: " + tvMoney.getText().toString());
                if (Constants.isWeixinAvilible(this)) {
                    Log.d("weixinpay", "有微信: ");
                    String money = tvMoney.getText().toString();
                    // The empty check runs first so parseDouble never sees an empty string; "0"
                    // fails, while "50" goes on to createOrder.
                    if (!money.isEmpty() && Double.parseDouble(money) > 0) {
                        Log.d("weixinpay", "大于>0 ");
                        // The loading dialog opened here stays up across both requests;
                        // createOrder's onFail or either payOrder callback closes it.
                        dialogUtil.showLoad();
                        createOrder();

                    } else {
                        ToastUtils.showShort("请输入充值金额");
                    }
                } else {
                    ToastUtils.showShort("请先安装微信");
                }
                break;
        }
    }

    private void getBalanceList() {
        // ApiCallback gets no refresh layout here, only the activity and dialogUtil.
        getService(true).getBalanceList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), 0, "").enqueue(new ApiCallback<BaseResponse<BalanceListResponseModel>>(this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<BalanceListResponseModel> response) {
                // The grid and its adapter are set up only once the reply arrives, since the
                // preset list exists only then.
                BalanceSpecificationAdapter adapter = new BalanceSpecificationAdapter(response.data.data);
                rvRecharge.setLayoutManager(new GridLayoutManager(RechargeActivity.this, 3));
                rvRecharge.setAdapter(adapter);

                adapter.setOnItemClickListener((adapter1, view, i) -> {
                    // Setting etMoney fires afterTextChanged, which copies the same price into
                    // tvMoney too.
                    etMoney.setText(response.data.data.get(i).man_price);
                    tvMoney.setText(response.data.data.get(i).man_price);
                });
            }

            @Override
            public void onFail() {

            }
        });
    }

    private void createOrder() {
        // The amount sent is tvMoney's text. The callback gets no dialog helper, so the loading
        // dialog is closed explicitly on the failure paths.
        getService(false).createOrder(new CreateOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                tvMoney.getText().toString())).enqueue(new ApiCallback<BaseResponse<CreateOrderResponseModel>>(this, null, null) {
            @Override
            public void onSuccess(BaseResponse<CreateOrderResponseModel> response) {
                // On success this goes straight on to payOrder with the new order id.
                payOrder(response.data.orderId);
            }

            @Override
            public void onFail() {
                dialogUtil.mDialog.dismiss();
            }
        });
    }

    private void payOrder(String orderId) {
        getService(false).payBalanceOrder(new PayOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(),
                orderId, "1"))
                .enqueue(new ApiCallback<BaseResponse<PayOrderResponseModel>>(this, null, null) {
                    @Override
                    public void onSuccess(BaseResponse<PayOrderResponseModel> response) {
                        // The loading dialog closes before control passes to WeChat.
                        dialogUtil.mDialog.dismiss();
                        PayReq req = new PayReq();
                        // Apart from the app id and the fixed package value "Sign=WXPay", these
                        // fields come from the server reply; the server's sign covers them, so
                        // they must be passed on unchanged.
                        req.appId = Constants.WECHAT_APPID;
                        req.partnerId = response.data.partnerid;
                        req.prepayId = response.data.prepayid;
                        req.nonceStr = response.data.noncestr;
                        req.timeStamp = response.data.timestamp;
                        req.packageValue = "Sign=WXPay";
                        req.sign = response.data.sign;
                        // This opens WeChat; the result does not come back here but later as a
                        // PayResultEvent.
                        MyApplication.iwxapi.sendReq(req);
                    }

                    @Override
                    public void onFail() {
                        dialogUtil.mDialog.dismiss();
                    }
                });
    }

    /**
     * Delivered on the main thread, whatever thread posts the event, so the dialog can be built
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent event) {
        showPayResultDialog(event.isSuccess());
    }

    /**
     * Builds a new dialog for each event. On success its button closes the activity; on failure it
     * closes only the dialog, leaving the form for another try.
     */
    public void showPayResultDialog(boolean isSuccess) {
        //创建对话框
        Dialog dialog = new Dialog(this, R.style.dialog);
        //获取对话框布局
        LayoutInflater inflater = LayoutInflater.from(this);
        View loadView = inflater.inflate(R.layout.pay_result_dialo, null);
        ImageView iv_pay_result = loadView.findViewById(R.id.iv_pay_result);
        TextView tv_pay_result = loadView.findViewById(R.id.tv_pay_result);
        TextView tv_pay_price = loadView.findViewById(R.id.tv_pay_price);
        Button btn_pay_result = loadView.findViewById(R.id.btn_pay_result);
        if (isSuccess) {
            iv_pay_result.setImageResource(R.mipmap.icon_pay_result_success);
            tv_pay_result.setText("支 付 成 功");
            btn_pay_result.setText("完成");
            btn_pay_result.setOnClickListener(v -> finish());
        } else {
            iv_pay_result.setImageResource(R.mipmap.icon_pay_result_fail);
            tv_pay_result.setText("支 付 失 败");
            btn_pay_result.setText("重新支付");
            btn_pay_result.setOnClickListener(v -> {
                dialog.dismiss();
            });
        }
        tv_pay_price.setText(tvMoney.getText().toString());
        dialog.setContentView(loadView);//将自定义的布局文件设置给dialog
        // The transparent window background lets only the inflated layout's own drawing show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(false);//点击加载框以外的区域
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Gravity and size are set after show, stretching the dialog to full width and centering
        // it vertically.
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogWindow.getAttributes();  //获取对话框当前的参数值
        params.gravity = Gravity.CENTER;  //显示到中部
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);  //调整对话框宽度
        dialog.getWindow().setAttributes(params);
    }
}
