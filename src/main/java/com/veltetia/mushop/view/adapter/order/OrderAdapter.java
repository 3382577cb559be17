/*
 * Binds each order to the item_order layout and shows its store, order code, paid price and the
 * total number of pieces. The order's payStatus decides the status text and which action buttons
 * are shown. For each handled status, it builds a new OrderGoodAdapter over the order's goods,
 * attaches it to rv_order_good and passes a status code so the inner rows match the order's state.
 * The tag given at construction is shared with the inner adapter: with tag 0 the inner list shows
 * at most three rows, and layout_all appears for the rest.
 */
package com.veltetia.mushop.view.adapter.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallavel.elog.ELog;
import com.veltetia.mushop.R;
import com.veltetia.mushop.model.common.OrderInfoModel;
import com.veltetia.mushop.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderInfoModel, BaseViewHolder> {

    /**
     * Display mode passed through unchanged to every inner adapter. 0 limits the goods preview to
     * three rows, and any other value shows every good.
     */
    private int tag;

    public OrderAdapter(List<OrderInfoModel> data, int tag) {
        super(R.layout.item_order, data);
        this.tag = tag;
    }

    /**
     * Implement this method and use the helper to adapt the view to the given item.
     *
     * @param helper A fully initialized helper.
     * @param item   The item that needs to be displayed.
     */
    @Override
    protected void convert(BaseViewHolder helper, OrderInfoModel item) {
        // 添加每个Item的点击事件
        helper.addOnClickListener(R.id.iv_copy);
        // Like iv_copy above, these ids send taps on the buttons and the show-all layout to the
        // adapter's child-click listener, so the host can tell which control in which row was
        // pressed.
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.btn_cancel);
        helper.addOnClickListener(R.id.btn_wait);
        helper.addOnClickListener(R.id.layout_all);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        // Current time as text, which getGapMinutes parses back to count the minutes left before
        // payment expires.
        String currdate = dateFormat.format(new Date(System.currentTimeMillis()));

        helper.setText(R.id.tv_store_name, "提货点:" + item.storeTitle);
        helper.setText(R.id.tv_order_no, item.ordercode);
        helper.setText(R.id.tv_all_price, item.payPrice);

        // Sums the pieces, not the goods lines: lines with num 2 and 3 show "共 5 件", and an empty
        // list shows 0.
        int count = 0;
        for ( int i = 0; i < item.orderGoods.size(); i++ ){
            count = count + item.orderGoods.get(i).num;
        }
        helper.setText(R.id.tv_all_num, "共 " + count + " 件");

        // Matches OrderGoodAdapter.getItemCount: with tag 0 and 5 goods the inner list shows only
        // 3, so layout_all is shown. With 3 or fewer goods, or any other tag, it is hidden.
        if ( tag == 0 ){
            // 判断显示数量
            if ( item.orderGoods.size() > 3 ){
                helper.setGone(R.id.layout_all, true);
            }else {
                helper.setGone(R.id.layout_all, false);
            }
        }else {
            helper.setGone(R.id.layout_all, false);
        }

        // Rows are recycled, so each branch sets the visibility of the time text and the buttons
        // again. A status with no case here, such as "4", changes none of these views and attaches
        // no inner adapter.
        switch ( item.payStatus ){
            case "0"://待付款
                helper.setGone(R.id.tv_order_time, true);
                // Only unpaid orders show a countdown: the minutes from now until
                // payExpirationTime, after Constants.getStrTime turns that value into text for
                // getGapMinutes.
                helper.setText(R.id.tv_order_time, "剩余: " + getGapMinutes(currdate, Constants.getStrTime(item.payExpirationTime)) + "分钟");
                helper.setGone(R.id.btn_cancel, true);
                helper.setGone(R.id.btn_wait, false);
                helper.setText(R.id.tv_status_order, "待支付");

                // Pay type "3" hides the pay button even while payment is pending.
                if ( "3".equals(item.payType) ){
                    helper.setGone(R.id.btn_pay, false);
                }else {
                    helper.setGone(R.id.btn_pay, true);
                }

                RecyclerView mRvOrderGood = helper.getView(R.id.rv_order_good);
                OrderGoodAdapter orderGoodAdapter = new OrderGoodAdapter(mContext, item.orderGoods,
                        tag, "0", item.orderId);
                mRvOrderGood.setLayoutManager(new LinearLayoutManager(mContext));
                mRvOrderGood.setAdapter(orderGoodAdapter);
                break;

            case "1"://已支付
                helper.setGone(R.id.tv_order_time, false);
                helper.setGone(R.id.btn_cancel, false);
                helper.setGone(R.id.btn_wait, true);
                helper.setGone(R.id.btn_pay, false);
                helper.setText(R.id.tv_status_order, "已支付");

                RecyclerView mRvOrderGood1 = helper.getView(R.id.rv_order_good);
                OrderGoodAdapter orderGoodAdapter1 = new OrderGoodAdapter(mContext, item.orderGoods,
                        tag, "1", item.orderId);
                mRvOrderGood1.setLayoutManager(new LinearLayoutManager(mContext));
                mRvOrderGood1.setAdapter(orderGoodAdapter1);
                break;

            case "2"://已完成
                helper.setGone(R.id.tv_order_time, false);
                helper.setGone(R.id.btn_cancel, false);
                helper.setGone(R.id.btn_wait, true);
                helper.setGone(R.id.btn_pay, true);
                helper.setText(R.id.btn_wait, "继续购物");
                helper.setText(R.id.btn_pay, "删除订单");
                helper.setTextColor(R.id.btn_wait, mContext.getResources().getColor(R.color.txt_good_list));
                helper.setTextColor(R.id.btn_pay, mContext.getResources().getColor(R.color.gray_d));
                helper.setBackgroundRes(R.id.btn_wait, R.drawable.bg_bottom_sku_dialog_a);
                helper.setBackgroundRes(R.id.btn_pay, R.drawable.bg_bottom_sku_dialog_c);
                helper.setText(R.id.tv_status_order, "已完成");

                RecyclerView mRvOrderGood2 = helper.getView(R.id.rv_order_good);
                OrderGoodAdapter orderGoodAdapter2 = new OrderGoodAdapter(mContext, item.orderGoods,
                        tag, "2", item.orderId);
                mRvOrderGood2.setLayoutManager(new LinearLayoutManager(mContext));
                mRvOrderGood2.setAdapter(orderGoodAdapter2);
                break;

            case "3"://已取消
                helper.setGone(R.id.tv_order_time, false);
                helper.setGone(R.id.btn_cancel, true);
                helper.setText(R.id.btn_cancel, "删除订单");
                helper.setGone(R.id.btn_wait, false);
                helper.setText(R.id.tv_status_order, "已取消");
                helper.setGone(R.id.btn_pay, false);

                RecyclerView mRvOrderGood3 = helper.getView(R.id.rv_order_good);
                OrderGoodAdapter orderGoodAdapter3 = new OrderGoodAdapter(mContext, item.orderGoods,
                        tag, "3", item.orderId);
                mRvOrderGood3.setLayoutManager(new LinearLayoutManager(mContext));
                mRvOrderGood3.setAdapter(orderGoodAdapter3);
                break;

            case "5"://待提货
                helper.setGone(R.id.tv_order_time, false);
                helper.setGone(R.id.btn_cancel, false);
                helper.setGone(R.id.btn_wait, false);
                helper.setGone(R.id.btn_pay, true);
                helper.setText(R.id.btn_pay, "确认提货");
                // Status "5" still reads 已支付 and passes code "1" to the inner adapter, so its
                // goods rows behave like a paid order's rows. Only the pay button differs.
                helper.setText(R.id.tv_status_order, "已支付");

                RecyclerView mRvOrderGood4 = helper.getView(R.id.rv_order_good);
                OrderGoodAdapter orderGoodAdapter4 = new OrderGoodAdapter(mContext, item.orderGoods,
                        tag, "1", item.orderId);
                mRvOrderGood4.setLayoutManager(new LinearLayoutManager(mContext));
                mRvOrderGood4.setAdapter(orderGoodAdapter4);
                break;
        }
    }


    /**
     * 计算两个时间差，返回的是分钟数
     *
     * @param date1 起始时间
     * @param date2 结束时间
     * @return 相差的分钟数
     */
    private int getGapMinutes(String date1, String date2) {
        // Both values start at 0. If date1 fails to parse, both stay 0 and the result is 0. If
        // only date2 fails, the result is a large negative number.
        long ntime = 0;
        long expired = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            ntime = dateFormat.parse(date1).getTime();
            expired = dateFormat.parse(date2).getTime();
        } catch (Exception e) {
            ELog.e(e.getMessage());
        }
        // Integer division by 60000 drops partial minutes: from 10:00:00 to 10:30:59 is 1,859,000
        // ms, which gives 30. An expiry time in the past gives a negative count.
        long diffTime = (expired - ntime) / (1000 * 60);
        return (int) diffTime;
    }
}
