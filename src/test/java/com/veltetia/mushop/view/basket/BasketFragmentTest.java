/*
 * Tests the basket screen against rows seeded on the stub server: which rows it lists and their
 * states, the selected total, the stepper, switching a row's SKU, deleting rows in edit mode, and
 * handing the selected rows to PayOrderActivity. Each test seeds rows with putInBasket, opens
 * BasketActivity or the basket tab of MainActivity as user 1001 in store 6, waits until the
 * adapter holds the expected number of rows, taps views, and checks both the screen and the
 * server's "basket" array. Prices in the totals are per-SKU prices times counts.
 */
package com.veltetia.mushop.view.basket;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.common.PayOrderModel;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.BasketActivity;
import com.veltetia.mushop.view.good.PayOrderActivity;
import com.veltetia.mushop.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BasketFragmentTest extends ShopTestCase {

    /** Opens the basket screen of user 1001 in store 6 once it lists this many rows. */
    private BasketActivity open(int rows) {
        signIn("1001");
        useStore("6");
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // The adapter can still be null until the first load returns, hence the null check before
        // counting rows.
        waitUntil(rows + " rows", () -> list(basket).getAdapter() != null && list(basket).getAdapter().getItemCount() == rows);
        return basket;
    }

    public static RecyclerView list(android.app.Activity basket) {
        return basket.findViewById(R.id.rv_basket);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static String total(android.app.Activity basket) {
        return ((TextView) basket.findViewById(R.id.tv_all_price)).getText().toString();
    }

    /**
     * The server's basket row with this id, or null once it has been deleted.
     */
    private JsonObject row(String id) {
        return ShopServer.find(server.array("basket"), "id", id);
    }

    @Test
    public void basketPageListsTheUsersRowsOfTheStoreWithTheirState() {
        signIn("1001");
        useStore("6");
        putInBasket("1001", "6", "10101", 2);
        putInBasket("1001", "6", "10401", 1);
        putInBasket("1001", "6", "11501", 1);
        // The last two rows belong to store 7 and user 1002, so they must be left out, giving
        // three rows.
        putInBasket("1001", "7", "10201", 1);
        putInBasket("1002", "6", "10201", 1);
        // Sets store 6's stock of the first SKU of goods 104 to zero, so that row must show as out
        // of stock with its add button disabled.
        ShopServer.find(server.array("goods"), "goodsId", "104").getAsJsonArray("skuListArr").get(0)
                .getAsJsonObject().getAsJsonObject("stock").addProperty("6", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third item of the bottom navigation opens the basket tab.
        click(((android.view.ViewGroup) main.findViewById(R.id.nav_layout)).getChildAt(2));
        waitUntil("three rows", () -> list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 3);

        View apples = row(list(main), 0);
        assertEquals(Arrays.asList("红富士苹果", "5斤装 山东烟台", "29.90", "2"), Arrays.asList(text(apples, R.id.tv_name_good),
                text(apples, R.id.tv_spec), text(apples, R.id.tv_price), text(apples, R.id.tv_num)));
        assertEquals(View.GONE, apples.findViewById(R.id.tv_status).getVisibility());
        assertEquals(View.VISIBLE, apples.findViewById(R.id.iv_spinner).getVisibility());
        assertEquals("无库存", text(row(list(main), 1), R.id.tv_status));
        assertFalse(row(list(main), 1).findViewById(R.id.tv_add).isClickable());
        assertEquals("已下架", text(row(list(main), 2), R.id.tv_status));
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_editor).getVisibility());
        // Nothing is selected yet, so the total is 0.00.
        assertEquals("0.00", total(main));
    }

    @Test
    public void selectedRowsAndSelectAllMakeTheTotalAndSurviveAReload() {
        putInBasket("1001", "6", "10401", 2);
        putInBasket("1001", "6", "10201", 1);
        BasketActivity basket = open(2);
        click(row(list(basket), 0).findViewById(R.id.cb_item));
        // Row 0 is SKU 10401 with count 2: 49.00 × 2 = 98.00.
        assertEquals("98.00", total(basket));
        click(basket.findViewById(R.id.cb_all));
        // Select all adds row 1, SKU 10201 with count 1: 98.00 + 39.90 = 137.90.
        assertEquals("137.90", total(basket));

        // Pulling the refresh layout down reloads the list; the selection must be restored after
        // the reload, which the wait checks on row 1's checkbox.
        drag(basket.findViewById(R.id.srl), 150);
        waitUntil("reloaded", () -> !((TextView) basket.findViewById(R.id.tv_all_price)).getText().toString().isEmpty()
                && ((android.widget.CheckBox) row(list(basket), 1).findViewById(R.id.cb_item)).isChecked());
        assertEquals("137.90", total(basket));
        assertTrue(((android.widget.CheckBox) basket.findViewById(R.id.cb_all)).isChecked());
        click(basket.findViewById(R.id.cb_all));
        // Unchecking select all clears every row, so the total drops to 0.00.
        assertEquals("0.00", total(basket));
    }

    @Test
    public void stepperChangesTheCountOnTheServerWithinStock() {
        // SKU 10102 has a stock of 3 in store 6, which caps the stepper.
        String id = putInBasket("1001", "6", "10102", 2);
        BasketActivity basket = open(1);
        click(row(list(basket), 0).findViewById(R.id.cb_item));
        click(row(list(basket), 0).findViewById(R.id.tv_add));
        // Each step is written to the server, so the test waits for the server row before reading
        // the screen.
        waitUntil("count 3", () -> row(id).get("num").getAsInt() == 3);
        assertEquals("3", text(row(list(basket), 0), R.id.tv_num));
        // The row is selected, so the total follows its count: 27.90 × 3 = 83.70.
        assertEquals("83.70", total(basket));
        click(row(list(basket), 0).findViewById(R.id.tv_add));
        // A fourth unit is refused with a toast.
        assertEquals("最多只能购买3箱哦!", toast());

        click(row(list(basket), 0).findViewById(R.id.tv_cut));
        click(row(list(basket), 0).findViewById(R.id.tv_cut));
        // Two cuts take the count from 3 to 1 on the server.
        waitUntil("count 1", () -> row(id).get("num").getAsInt() == 1);
        click(row(list(basket), 0).findViewById(R.id.tv_cut));
        // Cutting below 1 is refused with a toast, and the count and total stay at 1 and 27.90.
        assertEquals("最少购买1箱哦!", toast());
        assertEquals("27.90", total(basket));
    }

    @Test
    public void aTapOnTheSpecOfAnOutOfStockRowOpensNoDialog() {
        putInBasket("1001", "6", "10104", 1);
        BasketActivity basket = open(1);
        assertEquals("无库存", text(row(list(basket), 0), R.id.tv_status));
        // A zero-distance drag on the spec area of the out-of-stock row.
        drag(row(list(basket), 0).findViewById(R.id.layout_spec), 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No shown dialog may hold the SKU list, so the spec dialog never opened.
            assertNull(dialog.findViewById(R.id.rv_sku));
        }
    }

    @Test
    public void specDialogSwitchesTheRowToTheChosenSku() {
        String id = putInBasket("1001", "6", "10101", 1);
        BasketActivity basket = open(1);
        click(row(list(basket), 0).findViewById(R.id.layout_spec));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView groups = dialog.findViewById(R.id.rv_sku);
        // The second chip of the second spec group picks SKU 10102.
        click(row(row(groups, 1).findViewById(R.id.rv_sku2), 1));
        waitUntil("other sku", () -> "已选“5斤装 陕西洛川”".equals(((TextView) dialog.findViewById(R.id.tv_choose)).getText().toString()));

        click(dialog.findViewById(R.id.btn_sure_dialog));
        waitUntil("row switched", () -> "5斤装 陕西洛川".equals(text(row(list(basket), 0), R.id.tv_spec)));
        assertEquals("27.90", text(row(list(basket), 0), R.id.tv_price));
        // Confirming rewrites the server row's skuId, and the row then shows the new SKU's spec
        // and price.
        assertEquals("10102", row(id).get("skuId").getAsString());
    }

    @Test
    public void editModeDeletesTheSelectedRowsAndDoneLeavesIt() {
        String kept = putInBasket("1001", "6", "10401", 1);
        String deleted = putInBasket("1001", "6", "10201", 1);
        BasketActivity basket = open(2);
        click(row(list(basket), 1).findViewById(R.id.cb_item));
        // Edit mode turns the pay button into a delete button and hides the total.
        click(basket.findViewById(R.id.iv_editor));
        TextView pay = basket.findViewById(R.id.tv_pay);
        assertEquals("删除", pay.getText().toString());
        assertEquals(View.GONE, basket.findViewById(R.id.layout_total).getVisibility());

        click(pay);
        waitUntil("one row left", () -> list(basket).getAdapter().getItemCount() == 1);
        // Only the selected row is gone from the server; the other becomes the sole entry of the
        // basket array.
        assertNull(row(deleted));
        assertEquals(kept, server.array("basket").get(0).getAsJsonObject().get("id").getAsString());
        // Done leaves edit mode, restoring the pay label and the total.
        click(basket.findViewById(R.id.tv_accomplish));
        assertEquals("结算", pay.getText().toString());
        assertEquals(View.VISIBLE, basket.findViewById(R.id.layout_total).getVisibility());
    }

    @Test
    public void payOpensTheOrderWithTheSelectedRowsOrAsksForOne() {
        putInBasket("1001", "6", "10401", 1);
        String chosen = putInBasket("1001", "6", "10201", 3);
        BasketActivity basket = open(2);
        // With no row selected, pay only toasts and starts nothing.
        click(basket.findViewById(R.id.tv_pay));
        assertEquals("您还没有选择商品", toast());
        assertNull(nextStarted());

        click(row(list(basket), 1).findViewById(R.id.cb_item));
        click(basket.findViewById(R.id.tv_pay));
        Intent intent = nextStarted();
        assertEquals(PayOrderActivity.class.getName(), intent.getComponent().getClassName());
        // Tag "0" marks an order coming from the basket, and "info" carries the order as Gson
        // JSON.
        assertEquals("0", intent.getStringExtra("tag"));
        PayOrderModel order = new Gson().fromJson(intent.getStringExtra("info"), PayOrderModel.class);
        assertEquals(1, order.list.size());
        assertEquals(chosen, order.list.get(0).id);
        // Only the selected row, with its count of 3, is passed on.
        assertEquals(3, order.list.get(0).num);
    }

    @Test
    public void loggedOutTheBasketPageOpensTheLogin() {
        useStore("6");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(((android.view.ViewGroup) main.findViewById(R.id.nav_layout)).getChildAt(2));
        // Without a login the basket tab sends the user to LoginActivity; the started intent is
        // polled until it appears.
        waitUntil("login", () -> {
            Intent intent = nextStarted();
            return intent != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName());
        });
    }
}
