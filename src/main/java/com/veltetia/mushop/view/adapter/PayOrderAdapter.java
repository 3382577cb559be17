/*
 * Lists basket items for payment: a rounded cover image, name, specification, price and quantity,
 * with plus and minus buttons. A tap reads the row's num and keeps it between 1 and availableNum.
 * It then tells the OnChangeNumListener, writes the new count back into the model and redraws
 * every row. Rows whose goods or SKU status is "2", or whose availableNum is 0, are greyed out and
 * their buttons made unclickable; all other rows get the normal colors back. setData swaps the
 * backing list.
 */
package com.veltetia.mushop.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.utils.RoundTransform;

import java.util.List;

public class PayOrderAdapter extends RecyclerView.Adapter<PayOrderAdapter.Holder> {
    private Context mContext;
    private List<BasketResponseModel> mData;
    private LayoutInflater mInflater;
    /**
     * Scratch value shared by the click handlers of all rows; each tap reloads it from the tapped
     * row's model before using it.
     */
    private int num;
    /**
     * Must be set before any plus or minus tap that changes a count, because both handlers call it
     * without a null check.
     */
    private OnChangeNumListener onChangeNumListener;

    public PayOrderAdapter(Context mContext, List<BasketResponseModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public PayOrderAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pay_order, parent, false);
        return new PayOrderAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(PayOrderAdapter.Holder holder, final int position) {
        Log.d("hihi", "onBindViewHolder1: " + mData.get(position).goodsSkuInfo.price);
        Log.d("hihi", "onBindViewHolder2: " + mData.get(position).goodsSkuInfo.goodsInfo.goodsName);
        Log.d("hihi", "onBindViewHolder3: " + mData.get(position).goodsSkuInfo.goodsSpecifications);
        Log.d("hihi", "onBindViewHolder4: " + mData.get(position).goodsSkuInfo.goodsInfo.coverImgArr);
        // Picasso loads the first cover image into ivItem, rounded by RoundTransform(40), showing
        // icon_load while loading and on error.
        Log.d("hihi", "onBindViewHolder5: " + mData.get(position).goodsSkuInfo.goodsInfo.coverImgArr.get(0).img_url);
        //创建圆角
        Picasso.with(mContext).load(mData.get(position).goodsSkuInfo.goodsInfo.coverImgArr.get(0).img_url).placeholder(R.mipmap.icon_load)
                .error(R.mipmap.icon_load).transform(new RoundTransform(40)).into(holder.ivItem);

        holder.tvName.setText(mData.get(position).goodsSkuInfo.goodsInfo.goodsName);
        holder.tvSpec.setText(mData.get(position).goodsSkuInfo.goodsSpecifications);
        holder.tvPrice.setText(mData.get(position).price);
        holder.tvNum.setText(mData.get(position).num + "");

        // This increments until num reaches availableNum. For example, with num 3 or 4 and
        // availableNum 3, the user gets a toast and nothing changes.
        holder.tvAdd.setOnClickListener(view -> {
            num = mData.get(position).num;
            if (num >= mData.get(position).availableNum) {
                ToastUtils.showShort("最多只能购买" + mData.get(position).availableNum + mData.get(position).goodsSkuInfo.goodsInfo.unitMeasurement + "哦!");
            } else {
                num++;
                holder.tvNum.setText("" + num);
                // The listener runs before the model is updated, so during the call mData still
                // holds the old count while num carries the new one.
                onChangeNumListener.onChangeNumListener(position, num, true);
                mData.get(position).num = num;
            }
            // Redraws all rows whether or not the count changed.
            notifyDataSetChanged();
        });
        holder.tvCut.setOnClickListener(view -> {
            num = mData.get(position).num;
            // Only a count of exactly 1 is refused. For example, 2 becomes 1 and the listener
            // receives (position, 1, false).
            if (num == 1) {
                ToastUtils.showShort("最少购买1" + mData.get(position).goodsSkuInfo.goodsInfo.unitMeasurement + "哦!");
            } else {
                num--;
                holder.tvNum.setText("" + num);
                onChangeNumListener.onChangeNumListener(position, num, false);
                mData.get(position).num = num;
            }
            notifyDataSetChanged();
        });

        // Either the goods or its SKU being "2" is enough. This check comes before the stock
        // check, so an off-shelf row with zero stock shows the off-shelf label.
        if ("2".equals(mData.get(position).goodsSkuInfo.goodsInfo.goodsStatus) || "2".equals(mData.get(position).goodsSkuInfo.skuStatus)) {//2是下架
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已下架");
            holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            // This must stay after the setOnClickListener calls above, because setting a click
            // listener makes a View clickable again.
            holder.tvAdd.setClickable(false);
            holder.tvCut.setClickable(false);
        } else {
            if (mData.get(position).availableNum == 0) {//无库存
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText("无库存");
                holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.gray_d));
                holder.tvAdd.setClickable(false);
                holder.tvCut.setClickable(false);
            } else {//正常
                // All colors and the clickable state are reset here because a recycled holder may
                // still carry the grey, disabled look of another row.
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
                holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
                holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
                holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.tab_select));
                holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.tab_select));
                holder.tvAdd.setClickable(true);
                holder.tvCut.setClickable(true);
            }
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView ivItem;
        private TextView tvName, tvSpec, tvPrice, tvAdd, tvCut, tvNum, tvStatus, tvRmb;

        public Holder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            tvName = itemView.findViewById(R.id.tv_name_good);
            tvSpec = itemView.findViewById(R.id.tv_spec);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvAdd = itemView.findViewById(R.id.tv_add);
            tvCut = itemView.findViewById(R.id.tv_cut);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvRmb = itemView.findViewById(R.id.tv_rmb);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnChangeNumListener(OnChangeNumListener onChangeNumListener) {
        this.onChangeNumListener = onChangeNumListener;
    }

    /**
     * Called with the row position, the new count, and true for plus or false for minus.
     */
    public interface OnChangeNumListener {
        void onChangeNumListener(int pos, int num, boolean add);
    }

    /**
     * The current list is emptied before the given list becomes the backing list, unless it is
     * that same list, and then every row is redrawn.
     */
    public void setData(List<BasketResponseModel> mData) {
        // clear() empties the old list object itself, so any other code holding that list also
        // sees it emptied.
        if (this.mData != mData) this.mData.clear();
        this.mData = mData;
        notifyDataSetChanged();
    }
}
