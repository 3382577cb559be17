/*
 * Adapter for the shopping basket list: each row shows a goods cover, name, spec, price and
 * quantity, greys out and locks items that are off the shelf or out of stock, and opens the goods
 * detail page on tap. It never changes mData itself; check taps, quantity steps and spec taps go
 * to the owner through three listeners, which must be set before rows are tapped because the
 * handlers call them without checks. The owner applies the change and refreshes the list, for
 * example through setData.
 */
package com.veltetia.mushop.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.squareup.picasso.Picasso;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.RoundTransform;
import com.veltetia.mushop.view.good.GoodDetailActivity;

import java.util.List;

public class BasketAdapter extends RecyclerView.Adapter<BasketAdapter.Holder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<BasketResponseModel> mData;
    private OnCheckChangeListener onCheckChangeListener;
    private OnChangeNumListener onChangeNumListener;
    private OnSpecDialogShowListener onSpecDialogShowListener;
    /**
     * Scratch value shared by the add and cut handlers; each click reloads it from the row's num,
     * so a step is always computed from the data, not from earlier clicks.
     */
    private int num;

    public BasketAdapter(Context mContext, List<BasketResponseModel> mData) {
        this.mContext = mContext;
        this.mData = mData;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_basket, parent, false);
        return new Holder(itemView);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        // Only the first cover image is loaded, so coverImgArr must be non-empty;
        // RoundTransform(40) rounds it and the load icon stands in while loading and on error.
        Picasso.with(mContext).load(mData.get(position).goodsSkuInfo.goodsInfo.coverImgArr.get(0).img_url)
                .placeholder(R.mipmap.icon_load).error(R.mipmap.icon_load).transform(new RoundTransform(40)).into(holder.ivItem);
        holder.tvName.setText(mData.get(position).goodsSkuInfo.goodsInfo.goodsName);
        holder.tvSpec.setText(mData.get(position).goodsSkuInfo.goodsSpecifications);
        holder.tvPrice.setText(mData.get(position).goodsSkuInfo.price);
        // Appending an empty string turns the int into text; setText with a bare int would be read
        // as a string resource id.
        holder.tvNum.setText(mData.get(position).num + "");

        // The spinner appears only when isSingleSpecification is "0"; any other value, including
        // null, hides it.
        if ("0".equals(mData.get(position).goodsSkuInfo.goodsInfo.isSingleSpecification)) {
            holder.ivSpinner.setVisibility(View.VISIBLE);
        } else {
            holder.ivSpinner.setVisibility(View.GONE);
        }

        holder.cbItem.setChecked(mData.get(position).isSelect);
        // A click listener rather than a checked-change listener, so setChecked during binding
        // fires nothing; the listener gets the stored isSelect from before the tap and the owner
        // decides the new state.
        holder.cbItem.setOnClickListener(v -> onCheckChangeListener.onCheckListener(position, mData.get(position).isSelect));

        holder.tvAdd.setOnClickListener(v -> {
            num = mData.get(position).num;
            // Add is refused once num reaches availableNum. With availableNum 5, num 5 or 6
            // shows the limit toast and num 4 reports 5.
            if (num >= mData.get(position).availableNum) {
                ToastUtils.showShort("最多只能购买" + mData.get(position).availableNum + mData.get(position).goodsSkuInfo.goodsInfo.unitMeasurement + "哦!");
            } else {
                num++;
                // Neither mData nor the quantity text is updated here; the new value shows only
                // after the owner changes the data and refreshes.
                onChangeNumListener.onChangeNumListener(position, num, true);
            }

        });
        holder.tvCut.setOnClickListener(v -> {
            num = mData.get(position).num;
            // Only an exact 1 is refused; with num 3 the owner is told 2 with isAdd false.
            if (num == 1) {
                ToastUtils.showShort("最少购买1" + mData.get(position).goodsSkuInfo.goodsInfo.unitMeasurement + "哦!");
            } else {
                num--;
                onChangeNumListener.onChangeNumListener(position, num, false);
            }
        });


        // Opens the spec dialog only for the same goods that show the spinner. Set before
        // setClickable(false) below, because setOnClickListener makes a view clickable again.
        holder.layoutSpec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ("0".equals(mData.get(position).goodsSkuInfo.goodsInfo.isSingleSpecification)) {
                    onSpecDialogShowListener.onSpecDialogShowListener(position);
                }
            }
        });

        // Off-shelf status, from either goodsStatus or skuStatus being "2", wins over an empty
        // stock, so an off-shelf item with availableNum 0 shows the off-shelf label.
        if ("2".equals(mData.get(position).goodsSkuInfo.goodsInfo.goodsStatus) || "2".equals(mData.get(position).goodsSkuInfo.skuStatus)) {

            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已下架");
            holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            // Both disabled branches grey the price, quantity and buttons and stop the add and cut
            // buttons and the spec row from taking clicks.
            holder.tvAdd.setClickable(false);
            holder.tvCut.setClickable(false);
            holder.layoutSpec.setClickable(false);

        } else if (mData.get(position).availableNum == 0) {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("无库存");
            holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.gray_d));
            holder.tvAdd.setClickable(false);
            holder.tvCut.setClickable(false);
            holder.layoutSpec.setClickable(false);
        } else {
            // Rows are recycled, so this branch must reset every colour, label and clickable flag
            // the disabled branches change, or a normal item could stay grey and locked.
            holder.tvStatus.setVisibility(View.GONE);
            holder.tvCut.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
            holder.tvAdd.setTextColor(mContext.getResources().getColor(R.color.txt_black_b));
            holder.tvPrice.setTextColor(mContext.getResources().getColor(R.color.tab_select));
            holder.tvRmb.setTextColor(mContext.getResources().getColor(R.color.tab_select));
            holder.tvAdd.setClickable(true);
            holder.tvCut.setClickable(true);
            holder.layoutSpec.setClickable(true);
        }


        // The whole row opens the goods detail page with the goods id, tag "1" and both spec
        // attribute ids, but only when Constants.canClick allows it.
        holder.itemView.setOnClickListener(view -> {
            if (Constants.canClick()) {
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                intent.putExtra("goodId", mData.get(position).goodsSkuInfo.goodsInfo.goodsId);
                intent.putExtra("tag", "1");
                intent.putExtra("skuId1", mData.get(position).goodsSkuInfo.specifications1_attribute_id);
                intent.putExtra("skuId2", mData.get(position).goodsSkuInfo.specifications2_attribute_id);
                mContext.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    public void setOnChangeNumListener(OnChangeNumListener onChangeNumListener) {
        this.onChangeNumListener = onChangeNumListener;
    }

    public void setOnSpecDialogShowListener(OnSpecDialogShowListener onSpecDialogShowListener) {
        this.onSpecDialogShowListener = onSpecDialogShowListener;
    }

    public void setData(List<BasketResponseModel> mData) {
        // Empties the list held so far, swaps in the given one and rebinds every row.
        this.mData.clear();
        this.mData = mData;
        notifyDataSetChanged();
    }

    public interface OnCheckChangeListener {
        /**
         * isCheck is the item's stored selection from before the tap, not the checkbox's new
         * state.
         */
        void onCheckListener(int position, boolean isCheck);
    }

    public interface OnChangeNumListener {
        /**
         * num is the proposed quantity, already one above or below the stored value, and isAdd
         * gives the direction.
         */
        void onChangeNumListener(int position, int num, boolean isAdd);
    }

    public interface OnSpecDialogShowListener {
        /**
         * Called with the row position only for goods whose isSingleSpecification is "0".
         */
        void onSpecDialogShowListener(int position);
    }

    /**
     * Caches each row's views once at inflation so binding does not repeat findViewById.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout layoutSpec;
        private CheckBox cbItem;
        private ImageView ivItem;
        private ImageView ivSpinner;
        private TextView tvName;
        private TextView tvSpec;
        private TextView tvPrice;
        private TextView tvCut;
        private TextView tvNum;
        private TextView tvAdd;
        private TextView tvRmb;
        private TextView tvStatus;

        public Holder(View v) {
            super(v);
            layoutSpec = v.findViewById(R.id.layout_spec);
            cbItem = v.findViewById(R.id.cb_item);
            ivItem = v.findViewById(R.id.iv_item);
            ivSpinner = v.findViewById(R.id.iv_spinner);
            tvName = v.findViewById(R.id.tv_name_good);
            tvSpec = v.findViewById(R.id.tv_spec);
            tvPrice = v.findViewById(R.id.tv_price);
            tvAdd = v.findViewById(R.id.tv_add);
            tvCut = v.findViewById(R.id.tv_cut);
            tvNum = v.findViewById(R.id.tv_num);
            tvStatus = v.findViewById(R.id.tv_status);
            tvRmb = v.findViewById(R.id.tv_rmb);
        }
    }
}
