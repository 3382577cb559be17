/*
 * Shows the goods of an order about to be placed, lets the user change quantities and pick one
 * coupon, and submits the order. onCreate parses the "info" extra into payOrderModel and the
 * stored store info, sums price times quantity into the total, and fills the goods list. The
 * quantity listener and the coupon dialog's confirm button each recompute that total and subtract
 * the applied coupon. The "tag" extra decides where quantities and the request's sku entries come
 * from: from each list item when it is "0", otherwise from the model's single num and sku_id.
 * Tapping pay builds skuList and calls createPayOrder, which opens the payment screen on success.
 */
package com.veltetia.mushop.view.good;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.vallavel.elog.ELog;
import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.event.RefreshBasketEvent;
import com.veltetia.mushop.model.common.PayOrderModel;
import com.veltetia.mushop.model.request.CreatePayOrderRequestModel;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.model.response.CreateOrderResponseModel;
import com.veltetia.mushop.model.response.StoreListResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.DialogUtils;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.PayOrderAdapter;
import com.veltetia.mushop.view.adapter.good.DiscountPayOrderAdapter;
import com.veltetia.mushop.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayOrderActivity extends BaseActivity {
    TextView tvStoreName;
    RecyclerView rvGoods;
    LinearLayout layoutDiscount;
    TextView tvAllPrice;
    LinearLayout layoutTotal;
    TextView tvCouponTitle;

    private StoreListResponseModel storeModel;
    private CouponCenterResponseModel appliedCoupon;
    /**
     * Latest total with any coupon deducted; the dialog confirm and the quantity listener each
     * rebuild it from scratch.
     */
    private double selectPrice;
    /**
     * Screen height in pixels, read once in onCreate; the coupon dialog takes two thirds of it.
     */
    private int height;
    private PayOrderModel payOrderModel;
    /**
     * Sku entries for the pay request; cleared and refilled on each pay tap, so repeated taps do
     * not pile up entries.
     */
    private List<CreatePayOrderRequestModel.SkuArr> skuList = new ArrayList<>();
    /**
     * The "tag" extra: "0" means quantities live on each list item, and any other value, null
     * included, means the single num and sku_id on payOrderModel are used.
     */
    private String tag;

    /**
     * Views inside the coupon dialog, assigned each time showDiscountDialog runs; getMyCoupon
     * writes into them, so the dialog must be built first.
     */
    private RecyclerView rvDiscount;
    private LinearLayout layoutNoData;
    /**
     * Coupon ticked in the coupon dialog, null when none is. It only becomes the applied coupon
     * (appliedCoupon) when the confirm button is pressed; each opening of the dialog starts from
     * appliedCoupon.
     */
    private CouponCenterResponseModel couponModel;
    /**
     * The applied coupon's id: null until the dialog is confirmed, "" when it is confirmed without
     * a coupon or the coupon is dropped. It is sent as is with the pay order.
     */
    private String couponId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        ButterKnife.bind(this);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        tag = getIntent().getStringExtra("tag");
        payOrderModel = new Gson().fromJson(getIntent().getStringExtra("info"), PayOrderModel.class);
        storeModel = new Gson().fromJson(SharePreferenceManager.getStoreInfo(), StoreListResponseModel.class);
        // Adds onto the field, which starts at 0 here; e.g. items priced "3.5" x2 and "10" x1 give
        // 17.0. Prices are strings, so a non-numeric price throws NumberFormatException.
        for (int i = 0; i < payOrderModel.list.size(); i++) {
            selectPrice += Double.parseDouble(payOrderModel.list.get(i).price) * payOrderModel.list.get(i).num;
        }
        // Rounded to cents before formatting.
        tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(selectPrice)));
        tvStoreName.setText(storeModel.title);
        initAdapter();
    }

    private void initAdapter() {
        PayOrderAdapter adapter = new PayOrderAdapter(this, payOrderModel.list);
        rvGoods.setLayoutManager(new LinearLayoutManager(this));
        rvGoods.setAdapter(adapter);
        // Called with the changed row, its new quantity and whether it went up. The total is
        // summed from the quantities as they were before the change, then one unit price is added
        // or taken off, since a change moves a quantity by one. Example: 17.0 plus an add on the
        // "3.5" row gives 20.5; a coupon needing "20" and worth "5" then shows 15.5, while a drop
        // below 20 removes the coupon.
        adapter.setOnChangeNumListener((position, num, isAdd) -> {
            double value = 0;
            for (int i = 0; i < payOrderModel.list.size(); i++) {
                value += Double.parseDouble(payOrderModel.list.get(i).price) * payOrderModel.list.get(i).num;
            }
            ELog.e("0", value);
            // The new quantity is stored only after the sum above, so the sum still used the old
            // value; when tag is not "0" the list items keep their quantities and only
            // payOrderModel.num changes.
            if ("0".equals(tag)) {
                payOrderModel.list.get(position).num = num;
            } else {
                payOrderModel.num = num;
            }

            if (isAdd) {
                value += Double.parseDouble(payOrderModel.list.get(position).price);
            } else {
                value -= Double.parseDouble(payOrderModel.list.get(position).price);
            }

            ELog.e("2", value);
            // Below the coupon's threshold the coupon is dropped: couponId becomes "" so the pay
            // request goes without it, and its title is cleared.
            if (appliedCoupon != null) {
                if (value < Double.parseDouble(appliedCoupon.couponUseConditionNum)) {
                    appliedCoupon = null;
                    couponId = "";
                    tvCouponTitle.setText("");
                } else {
                    value -= Double.parseDouble(appliedCoupon.couponValue);
                    ELog.e("3", value);
                }
            }

            selectPrice = value;
            tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(value)));
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // Continues only when DialogUtils.canClick() returns true.
                if (!DialogUtils.canClick()) {
                    return;
                }
                // When not logged in, the login screen opens with tag 0 instead of placing the
                // order.
                if (Constants.isLogin()) {
                    skuList.clear();
                    // For "0", one entry per list item with its quantity, sku id and id; otherwise
                    // a single entry with no id.
                    if ("0".equals(tag)) {
                        for (int i = 0; i < payOrderModel.list.size(); i++) {
                            CreatePayOrderRequestModel.SkuArr skuArr = new CreatePayOrderRequestModel.SkuArr();
                            skuArr.num = payOrderModel.list.get(i).num;
                            skuArr.sku_id = payOrderModel.list.get(i).goodsSkuInfo.skuId;
                            skuArr.id = payOrderModel.list.get(i).id;
                            skuList.add(skuArr);
                        }

                    } else {
                        CreatePayOrderRequestModel.SkuArr skuArr = new CreatePayOrderRequestModel.SkuArr();
                        skuArr.num = payOrderModel.num;
                        skuArr.sku_id = payOrderModel.sku_id;
                        skuList.add(skuArr);
                    }
                    createPayOrder();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("tag", 0);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_discount:
                if (Constants.isLogin()) {
                    showDiscountDialog();
                    // The dialog is shown before the fetch because getMyCoupon fills its list and
                    // empty-state views.
                    getMyCoupon();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("tag", 0);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a bottom dialog for picking a coupon. The pick starts from the applied coupon; the
     * close icon and outside taps dismiss without changing anything, and only the confirm button
     * applies the pick.
     */
    private void showDiscountDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_discount_pay_order, null);
        couponModel = appliedCoupon;
        view.findViewById(R.id.iv_close_dialog).setOnClickListener(v -> dialog.dismiss());
        rvDiscount = view.findViewById(R.id.rv);
        layoutNoData = view.findViewById(R.id.layout_no_data);
        // Confirm recomputes the total from current quantities, clears the previous coupon, then
        // applies couponModel: its value is subtracted when not empty, and its name and id are
        // shown and kept. With nothing picked, couponId ends as "".
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            double value = 0;
            for (int i = 0; i < payOrderModel.list.size(); i++) {
                value += Double.parseDouble(payOrderModel.list.get(i).price) * payOrderModel.list.get(i).num;
            }
            appliedCoupon = couponModel;
            couponId = "";
            tvCouponTitle.setText("");
            if (appliedCoupon != null) {
                if (!TextUtils.isEmpty(appliedCoupon.couponValue)) {
                    value -= Double.parseDouble(appliedCoupon.couponValue);
                }

                tvCouponTitle.setText(appliedCoupon.couponName);
                couponId = appliedCoupon.couponId;
            }
            selectPrice = value;
            tvAllPrice.setText(Constants.doubleToString(Constants.roundToCents(value)));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Gravity and size are set after show(); width fills the screen and height is two thirds
        // of it, e.g. 1920 px gives 1280 px.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = 2 * height / 3;
        window.setAttributes(layoutParams);
    }

    /**
     * Fetches the user's coupons, passing the current total rounded to cents as the last argument,
     * and fills the dialog's list; a null or empty list shows the no-data view instead.
     */
    private void getMyCoupon() {
        double value = 0;
        for (int i = 0; i < payOrderModel.list.size(); i++) {
            value += Double.parseDouble(payOrderModel.list.get(i).price) * payOrderModel.list.get(i).num;
        }

        getService(true).getMyCouponList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), "1", Constants.doubleToString(Constants.roundToCents(value))).enqueue(new ApiCallback<BaseResponse<List<CouponCenterResponseModel>>>(PayOrderActivity.this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<List<CouponCenterResponseModel>> response) {
                if (response.data == null || response.data.size() == 0) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    rvDiscount.setVisibility(View.GONE);
                } else {
                    rvDiscount.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.GONE);
                }
                // The adapter gets couponId, the applied coupon's id, as its starting pick.
                DiscountPayOrderAdapter adapter = new DiscountPayOrderAdapter(PayOrderActivity.this, response.data, couponId);
                rvDiscount.setLayoutManager(new LinearLayoutManager(PayOrderActivity.this));
                rvDiscount.setAdapter(adapter);
                adapter.setOnCheckChangeListener(new DiscountPayOrderAdapter.OnCheckChangeListener() {
                    @Override
                    public void onCheckListener(int position) {
                        // Tapping the ticked coupon unticks it and leaves no pick; tapping another
                        // ticks it and unticks the rest, so at most one stays ticked. The adapter
                        // then gets the picked id, or "" when there is none.
                        couponModel = response.data.get(position);
                        for (int j = 0; j < response.data.size(); j++) {
                            if (j == position) {
                                if (couponModel.isSelect) {
                                    couponModel = null;
                                    response.data.get(j).isSelect = false;
                                } else {
                                    response.data.get(j).isSelect = true;
                                }
                            } else {
                                response.data.get(j).isSelect = false;
                            }
                        }
                        adapter.updateCouponId(couponModel == null ? "" : couponModel.couponId);
                    }
                });
            }

            @Override
            public void onFail() {
            }
        });
    }

    private void createPayOrder() {
        // Sends the store id, skuList as JSON and couponId. On success it opens PayActivity with
        // the new order id, posts RefreshBasketEvent for its subscribers, and closes this screen.
        getService(true).createPayOrder(new CreatePayOrderRequestModel("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), storeModel.id, new Gson().toJson(skuList), couponId)).enqueue(new ApiCallback<BaseResponse<CreateOrderResponseModel>>(this, null, dialogUtil) {
            @Override
            public void onSuccess(BaseResponse<CreateOrderResponseModel> response) {
                Intent intent = new Intent(PayOrderActivity.this, PayActivity.class);
                intent.putExtra("id", response.data.orderId);
                startActivity(intent);
                EventBus.getDefault().post(new RefreshBasketEvent());
                finish();
            }

            @Override
            public void onFail() {
            }
        });
    }
}
