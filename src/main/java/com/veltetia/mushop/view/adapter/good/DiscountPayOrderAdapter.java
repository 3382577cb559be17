/*
 * Renders the coupons offered at payment, each with its value, name, validity text and a
 * RadioButton. The chosen coupon id is given at construction and replaced through updateCouponId,
 * and binding marks the coupon with that id as selected. A button click is not handled here; it is
 * forwarded by position to an OnCheckChangeListener, which has to be set before any click.
 */
package com.veltetia.mushop.view.adapter.good;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class DiscountPayOrderAdapter extends RecyclerView.Adapter<DiscountPayOrderAdapter.Holder> {
    private Context context;
    private List<CouponCenterResponseModel> mData;
    private LayoutInflater inflater;
    /**
     * Id of the coupon shown as chosen; when it is null or empty, binding forces no coupon on.
     */
    private String couponId;

    public DiscountPayOrderAdapter(Context context, List<CouponCenterResponseModel> data, String couponId) {
        this.context = context;
        mData = data;
        inflater = LayoutInflater.from(context);
        this.couponId = couponId;
    }

    public void updateCouponId(String couponId) {
        this.couponId = couponId;
        // Rebinds every row so the new id is applied to its matching coupon.
        notifyDataSetChanged();
    }

    @Override
    public DiscountPayOrderAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_discount_pay_order, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(DiscountPayOrderAdapter.Holder holder, int position) {
        holder.tvMoney.setText(mData.get(position).couponValue);
        holder.tvName.setText(mData.get(position).couponName);
        // A couponPeriod of exactly "0" shows the permanent-validity label. Any other value, null
        // included, shows start and end times, each formatted by Constants.getStrTime and joined
        // by a dash.
        if ("0".equals(mData.get(position).couponPeriod)) {
            holder.tvValidity.setText("永久有效");
        } else {
            holder.tvValidity.setText("有效期至:" + Constants.getStrTime(mData.get(position).couponPeriodStime) + "-" + Constants.getStrTime(mData.get(position).couponPeriodEtime));
        }

        // This only ever sets isSelect to true for the matching coupon and never clears a flag, so
        // every other row shows whatever isSelect is already stored in its model.
        if (!TextUtils.isEmpty(couponId)) {
            if (couponId.equals(mData.get(position).couponId)) {
                mData.get(position).isSelect = true;
            }
        }

        holder.cbItem.setChecked(mData.get(position).isSelect);

        // The listener captures the bound position and calls onCheckChangeListener directly, so a
        // click throws NullPointerException if setOnCheckChangeListener was never called.
        holder.cbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckChangeListener.onCheckListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class Holder extends RecyclerView.ViewHolder {

        private TextView tvMoney;
        private TextView tvName;
        private TextView tvValidity;
        private RadioButton cbItem;

        public Holder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvName = view.findViewById(R.id.tv_name);
            tvValidity = view.findViewById(R.id.tv_validity);
            cbItem = view.findViewById(R.id.cb_item);
        }
    }

    private OnCheckChangeListener onCheckChangeListener;

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Receives the adapter position of the coupon whose button was tapped.
     */
    public interface OnCheckChangeListener {
        void onCheckListener(int position);
    }
}
