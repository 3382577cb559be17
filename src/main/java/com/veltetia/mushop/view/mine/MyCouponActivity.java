/*
 * Shows the user's coupons in one list shared with MyCouponAdapter and lets the adapter's delete
 * action remove them one at a time. The list is fetched once at startup; a delete sends a request
 * and removes that coupon locally only on success. showList is the one place that redraws, and it
 * also shows the empty-state view when the list is empty.
 */
package com.veltetia.mushop.view.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.veltetia.mushop.R;
import com.veltetia.mushop.base.BaseActivity;
import com.veltetia.mushop.base.BaseResponse;
import com.veltetia.mushop.model.request.DeleteCouponRequestModel;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.services.ApiCallback;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.adapter.MyCouponAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券: every coupon of the user with its state; 删除 removes one.
 */
public class MyCouponActivity extends BaseActivity {
    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced.
     */
    private final List<CouponCenterResponseModel> coupons = new ArrayList<>();
    private MyCouponAdapter adapter;
    private View layoutNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        setStatusBar(false, getResources().getColor(R.color.white), true);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        layoutNoData = findViewById(R.id.layout_no_data);

        RecyclerView rv = findViewById(R.id.rv_coupon);
        adapter = new MyCouponAdapter(this, coupons);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The adapter reports the row position of the tapped delete.
        adapter.setOnDelListener(this::deleteCoupon);
        getMyCouponList();
    }

    private void getMyCouponList() {
        // No use type and no price: all of the user's coupons.
        getService(true).getMyCouponList("api_xiangmu", SharePreferenceManager.getToken(), SharePreferenceManager.getUserId(), "", "")
                .enqueue(new ApiCallback<BaseResponse<List<CouponCenterResponseModel>>>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse<List<CouponCenterResponseModel>> response) {
                        coupons.clear();
                        if (response.data != null) {
                            coupons.addAll(response.data);
                        }
                        showList();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    private void deleteCoupon(int position) {
        // The coupon is captured before the request, so the success path removes that object even
        // if positions change in the meantime; an out-of-range position throws here.
        CouponCenterResponseModel coupon = coupons.get(position);
        getService(true).deleteCoupon(new DeleteCouponRequestModel("api_xiangmu", SharePreferenceManager.getToken(),
                SharePreferenceManager.getUserId(), coupon.couponId))
                .enqueue(new ApiCallback<BaseResponse>(this, null, dialogUtil) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Removing by object leaves the list unchanged if the coupon is no longer
                        // in it.
                        coupons.remove(coupon);
                        showList();
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Redraws after every change; deleting the last coupon, for example, leaves the list empty, so
     * the no-data view appears.
     */
    private void showList() {
        layoutNoData.setVisibility(coupons.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
