/*
 * Checks PayOrderActivity on the way from basket or buy-now to PayActivity. It covers the total as
 * counts change, the stock cap, coupons, and what submitting does to the stub server's orders,
 * basket and coupons. checkoutFirstRow reaches the screen through BasketActivity, while the
 * buy-now test goes through GoodDetailActivity. submit taps 提交 and returns the first entry of the
 * server's orders once PayActivity is started with its id. SKU 10401 costs 49.00 a unit, which
 * every total below is built on.
 */
package com.veltetia.mushop.view.good;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.veltetia.mushop.view.basket.BasketFragmentTest.list;
import static com.veltetia.mushop.view.basket.BasketFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class PayOrderActivityTest extends ShopTestCase {

    /**
     * Kept so the basket test can look at the basket screen again after the order is submitted.
     */
    private BasketActivity basket;

    /** Ticks the first row of the basket of user 1001 in store 6, taps 结算 and opens the order it asks for. */
    private PayOrderActivity checkoutFirstRow(int rows) {
        signIn("1001");
        useStore("6");
        basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // Waiting for the expected row count makes sure the basket has loaded before row 0 is
        // ticked.
        waitUntil("basket", () -> list(basket).getAdapter() != null && list(basket).getAdapter().getItemCount() == rows);
        click(row(list(basket), 0).findViewById(R.id.cb_item));
        click(basket.findViewById(R.id.tv_pay));
        // The screen is built from the Intent that 结算 started, so it gets exactly what the basket
        // passed on.
        return Robolectric.buildActivity(PayOrderActivity.class, nextStarted()).setup().get();
    }

    private static String total(PayOrderActivity pay) {
        return ((TextView) pay.findViewById(R.id.tv_all_price)).getText().toString();
    }

    /** Taps 提交 and gives the new order once PayActivity is asked for with its id. */
    private JsonObject submit(PayOrderActivity pay) {
        click(pay.findViewById(R.id.tv_pay));
        Intent[] next = new Intent[1];
        waitUntil("pay screen", () -> (next[0] = nextStarted()) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        JsonObject order = server.array("orders").get(0).getAsJsonObject();
        assertEquals(order.get("orderId").getAsString(), next[0].getStringExtra("id"));
        return order;
    }

    private static JsonObject line(JsonObject order, int index) {
        return order.getAsJsonArray("orderGoods").get(index).getAsJsonObject();
    }

    @Test
    public void basketCheckoutCreatesTheOrderAndTakesItsRowsOutOfTheBasket() {
        putInBasket("1001", "6", "10401", 2);
        String left = putInBasket("1001", "6", "10201", 1);
        PayOrderActivity pay = checkoutFirstRow(2);
        assertEquals("慕购生鲜·人民路店", ((TextView) pay.findViewById(R.id.tv_store_name)).getText().toString());
        RecyclerView goods = pay.findViewById(R.id.rv_goods);
        // Only the ticked row, 10401 with count 2, reaches the order: 2 × 49.00 = 98.00, and one
        // tap on add makes it 3 × 49.00 = 147.00.
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("赣南脐橙", text(row(goods, 0), R.id.tv_name_good));
        assertEquals("98.00", total(pay));
        click(row(goods, 0).findViewById(R.id.tv_add));
        assertEquals("147.00", total(pay));

        JsonObject order = submit(pay);
        assertEquals("0", order.get("payStatus").getAsString());
        assertEquals("147.00", order.get("payPrice").getAsString());
        assertEquals(3, line(order, 0).get("num").getAsInt());
        // The ordered row leaves the basket; the untouched row stays, matched by the id
        // putInBasket returned for it.
        assertEquals(1, server.array("basket").size());
        assertEquals(left, server.array("basket").get(0).getAsJsonObject().get("id").getAsString());

        // The basket screen reloads on its own after the order; with nothing ticked its total is
        // 0.00 and 结算 is refused.
        waitUntil("basket reloaded", () -> list(basket).getAdapter().getItemCount() == 1);
        assertEquals("0.00", ((TextView) basket.findViewById(R.id.tv_all_price)).getText().toString());
        click(basket.findViewById(R.id.tv_pay));
        assertEquals("您还没有选择商品", toast());
    }

    @Test
    public void buyNowOrdersTheSkuWithinStockAndLeavesTheBasket() {
        signIn("1001");
        useStore("6");
        putInBasket("1001", "6", "10401", 1);
        // Sets the store 6 stock of the first SKU of the fourth good to 2, the cap the add button
        // then hits.
        server.array("goods").get(3).getAsJsonObject().getAsJsonArray("skuListArr").get(0)
                .getAsJsonObject().getAsJsonObject("stock").addProperty("6", 2);
        Intent intent = new Intent().putExtra("tag", "0").putExtra("goodId", "104").putExtra("skuId1", "").putExtra("skuId2", "");
        GoodDetailActivity detail = Robolectric.buildActivity(GoodDetailActivity.class, intent).setup().get();
        waitUntil("goods", () -> detail.tvNameGood.getText().length() > 0);
        // btnBuy goes straight to the order screen with one unit, skipping the basket.
        click(detail.btnBuy);
        PayOrderActivity pay = Robolectric.buildActivity(PayOrderActivity.class, nextStarted()).setup().get();
        RecyclerView goods = pay.findViewById(R.id.rv_goods);
        click(row(goods, 0).findViewById(R.id.tv_add));
        assertEquals("98.00", total(pay));
        click(row(goods, 0).findViewById(R.id.tv_add));
        // From 1 unit, one add reaches 2 × 49.00 = 98.00; a second add would pass the stock of 2
        // and is refused with a toast.
        assertEquals("最多只能购买2箱哦!", toast());

        JsonObject order = submit(pay);
        assertEquals("98.00", order.get("payPrice").getAsString());
        assertEquals("10401", line(order, 0).getAsJsonObject("goodsSkuInfo").get("skuId").getAsString());
        assertEquals(2, line(order, 0).get("num").getAsInt());
        // Buy-now leaves the basket untouched: its earlier row for the same SKU is still the only
        // one.
        assertEquals(1, server.array("basket").size());
    }

    @Test
    public void confirmedCouponLowersTheTotalAndThePayPriceAndIsUsedUp() {
        // Claims two coupons for user 1001, definitions 11 and 12 with ids 1 and 2; only one of
        // them is offered for this order.
        for (String definition : new String[]{"1", "2"}) {
            JsonObject claimed = new JsonObject();
            claimed.addProperty("couponId", "1" + definition);
            claimed.addProperty("userId", "1001");
            claimed.addProperty("id", definition);
            claimed.addProperty("used", "0");
            server.array("userCoupons").add(claimed);
        }
        putInBasket("1001", "6", "10401", 2);
        PayOrderActivity pay = checkoutFirstRow(1);
        click(pay.findViewById(R.id.layout_discount));
        Dialog dialog = GoodDetailActivityTest.dialogWith(R.id.btn_sure);
        RecyclerView coupons = dialog.findViewById(R.id.rv);
        waitUntil("coupons", () -> coupons.getAdapter() != null);
        assertEquals(1, coupons.getAdapter().getItemCount());
        assertEquals("满30减5", text(row(coupons, 0), R.id.tv_name));
        click(row(coupons, 0).findViewById(R.id.cb_item));
        click(dialog.findViewById(R.id.btn_sure));
        // Confirming 满30减5 takes 5 off 98.00, giving 93.00, and the same amount becomes the
        // order's payPrice.
        assertEquals("93.00", total(pay));
        assertEquals("满30减5", ((TextView) pay.findViewById(R.id.tv_coupon_title)).getText().toString());

        assertEquals("93.00", submit(pay).get("payPrice").getAsString());
        // Only the confirmed coupon is marked used; the other claimed one stays unused.
        assertEquals("1", server.array("userCoupons").get(3).getAsJsonObject().get("used").getAsString());
        assertEquals("0", server.array("userCoupons").get(4).getAsJsonObject().get("used").getAsString());
    }

    /** Opens the coupon sheet, taps the first coupon's tick and closes the sheet with the control. */
    private void tickFirstCoupon(PayOrderActivity pay, int closeWith) {
        click(pay.findViewById(R.id.layout_discount));
        Dialog dialog = GoodDetailActivityTest.dialogWith(R.id.btn_sure);
        RecyclerView coupons = dialog.findViewById(R.id.rv);
        waitUntil("coupons", () -> coupons.getAdapter() != null);
        click(row(coupons, 0).findViewById(R.id.cb_item));
        click(dialog.findViewById(closeWith));
    }

    @Test
    public void onlyTheCouponConfirmedAndShownIsUsed() {
        JsonObject claimed = new JsonObject();
        claimed.addProperty("couponId", "11");
        claimed.addProperty("userId", "1001");
        claimed.addProperty("id", "1");
        claimed.addProperty("used", "0");
        server.array("userCoupons").add(claimed);
        putInBasket("1001", "6", "10401", 2);
        PayOrderActivity pay = checkoutFirstRow(1);
        tickFirstCoupon(pay, R.id.btn_sure);
        assertEquals("93.00", total(pay));
        tickFirstCoupon(pay, R.id.btn_sure); // unticks it
        assertEquals("98.00", total(pay));
        assertEquals("", ((TextView) pay.findViewById(R.id.tv_coupon_title)).getText().toString());
        // Ticking and then closing with the close icon instead of confirming leaves the total at
        // 98.00, so a tick counts only once it is confirmed.
        tickFirstCoupon(pay, R.id.iv_close_dialog);
        assertEquals("98.00", total(pay));

        assertEquals("98.00", submit(pay).get("payPrice").getAsString());
        // claimed was added to the server's coupon array, so its used flag shows that the
        // submitted order used no coupon.
        assertEquals("0", claimed.get("used").getAsString());
    }

    @Test
    public void addStopsAtAStockThatFellBelowTheBasketCount() {
        putInBasket("1001", "6", "10401", 2);
        // Stock drops to 1 before checkout while the basket still asks for 2; the screen keeps the
        // 2 it was given at 98.00 but refuses any add with a cap of 1.
        server.array("goods").get(3).getAsJsonObject().getAsJsonArray("skuListArr").get(0)
                .getAsJsonObject().getAsJsonObject("stock").addProperty("6", 1);
        PayOrderActivity pay = checkoutFirstRow(1);
        click(row(pay.findViewById(R.id.rv_goods), 0).findViewById(R.id.tv_add));
        assertEquals("最多只能购买1箱哦!", toast());
        assertEquals("98.00", total(pay));
    }

    @Test
    public void orderShortOfStockIsRefusedAndTheBasketKeepsItsRow() {
        putInBasket("1001", "6", "10401", 2);
        PayOrderActivity pay = checkoutFirstRow(1);
        // Stock falls after the order screen has opened, so only the server sees the shortfall.
        server.array("goods").get(3).getAsJsonObject().getAsJsonArray("skuListArr").get(0)
                .getAsJsonObject().getAsJsonObject("stock").addProperty("6", 1);
        click(pay.findViewById(R.id.tv_pay));
        waitForToast("库存不足");
        // The refusal creates no order, keeps the basket row and leaves the screen open with its
        // submit control.
        assertEquals(0, server.array("orders").size());
        assertEquals(1, server.array("basket").size());
        assertFalse(pay.isFinishing());
        assertNotNull(pay.findViewById(R.id.tv_pay));
    }
}
