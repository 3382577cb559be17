/*
 * Shows a coupon list in item_my_coupon rows. couponUseType picks the status text, its color and
 * the row background. The validity line is either a permanent label or a start-end range formatted
 * by Constants.getStrTime. The delete button removes nothing itself; it passes the row position to
 * the OnDelListener set with setOnDelListener, which must change mData and notify the adapter.
 */
package com.veltetia.mushop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.CouponCenterResponseModel;
import com.veltetia.mushop.utils.Constants;

import java.util.List;

public class MyCouponAdapter extends RecyclerView.Adapter<MyCouponAdapter.Holder> {
    private Context mContext;
    private List<CouponCenterResponseModel> mData;
    private LayoutInflater mInflater;
    /**
     * Null until setOnDelListener is called; delete taps do nothing while it is null.
     */
    private MyCouponAdapter.OnDelListener mOnDelListener;

    /**
     * Receives the adapter position of the coupon whose delete button was tapped.
     */
    public interface OnDelListener {
        void onDel(int pos);

    }

    public MyCouponAdapter(Context mContext, List<CouponCenterResponseModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public MyCouponAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_my_coupon, parent, false);
        return new MyCouponAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(MyCouponAdapter.Holder holder, final int position) {
        CouponCenterResponseModel model = mData.get(position);
        // Values 1 to 5 each set all three of text, color and background; any other value leaves
        // them as this holder had them from its previous bind. Case 1 alone uses txt_start with
        // the "a" background, case 2 uses gray_d with "b", and cases 3, 4 and 5 share gray_item
        // with "c".
        switch (model.couponUseType) {
            case 1:
                holder.tvStateCoupon.setText("可使用");
                holder.tvStateCoupon.setTextColor(mContext.getResources().getColor(R.color.txt_start));
                holder.layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_a);
                break;
            case 2://已使用
                holder.tvStateCoupon.setText("已使用");
                holder.tvStateCoupon.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_b);
                break;
            case 3://已过期
                holder.tvStateCoupon.setText("已过期");
                holder.tvStateCoupon.setTextColor(mContext.getResources().getColor(R.color.gray_item));
                holder.layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_c);
                break;
            case 4://未开始
                holder.tvStateCoupon.setText("未开始");
                holder.tvStateCoupon.setTextColor(mContext.getResources().getColor(R.color.gray_item));
                holder.layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_c);
                break;
            case 5://不可用
                holder.tvStateCoupon.setText("不可用");
                holder.tvStateCoupon.setTextColor(mContext.getResources().getColor(R.color.gray_item));
                holder.layoutItem.setBackgroundResource(R.mipmap.bg_coupon_item_c);
                break;
        }

        holder.tvMoney.setText(model.couponValue);
        holder.tvName.setText(model.couponName);
        // Only the exact string "0" selects the permanent label. Any other value, null included,
        // shows the range from couponPeriodStime to couponPeriodEtime.
        if ("0".equals(model.couponPeriod))//永久有效
            holder.tvValidity.setText("永久有效");
        else
            holder.tvValidity.setText("有效期至:" + Constants.getStrTime(model.couponPeriodStime) + "-" + Constants.getStrTime(model.couponPeriodEtime));
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this row was bound with; the listener decides what deleting
                // means.
                if (mOnDelListener != null) {
                    mOnDelListener.onDel(position);
                }
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layoutItem;
        private TextView tvMoney, tvName, tvValidity, tvStateCoupon;
        private Button btnDelete;

        public Holder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvName = itemView.findViewById(R.id.tv_name);
            tvValidity = itemView.findViewById(R.id.tv_validity);
            tvStateCoupon = itemView.findViewById(R.id.tv_state_coupon);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Returns the current listener, which may be null.
     */
    public MyCouponAdapter.OnDelListener getOnDelListener() {
        return mOnDelListener;
    }

    public void setOnDelListener(MyCouponAdapter.OnDelListener mOnDelListener) {
        this.mOnDelListener = mOnDelListener;
    }
}
