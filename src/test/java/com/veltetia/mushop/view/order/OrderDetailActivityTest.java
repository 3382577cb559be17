/*
 * Robolectric tests of the order detail screen. Each test seeds an order on the test server,
 * builds OrderDetailActivity with that order's id as the "id" extra while user 1001 is signed in,
 * and waits for the status text before checking totals, goods rows, the copy icon and the status
 * buttons. The helpers id, confirm and text come from OrderListActivityTest, so both suites read
 * order rows the same way. Within one test the steps share one activity and one server, so each
 * step starts from the order state the step before it left.
 */
package com.veltetia.mushop.view.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.veltetia.mushop.view.order.OrderListActivityTest.confirm;
import static com.veltetia.mushop.view.order.OrderListActivityTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderDetailActivityTest extends ShopTestCase {

    /**
     * The screen under test, built by open or by a test directly; every helper below reads views
     * from it, so they can only run after it is built.
     */
    private OrderDetailActivity detail;

    /** Opens the order's detail once it shows the status. */
    private void open(JsonObject order, String status) {
        // Signing in first means the screen loads the order as its owner, user 1001.
        signIn("1001");
        detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", id(order))).setup().get();
        // The status text is the signal that the load has finished, so the assertions after open
        // read loaded values rather than the layout's initial ones.
        waitFor(status);
    }

    private void waitFor(String status) {
        waitUntil(status, () -> status.equals(text(R.id.tv_status_order)));
    }

    private String text(int id) {
        // Searches the whole window's decor view, so any id in the activity's window can be read.
        return OrderListActivityTest.text(detail.getWindow().getDecorView(), id);
    }

    private int visibility(int id) {
        return detail.findViewById(id).getVisibility();
    }

    @Test
    public void detailShowsTheOrderEvenAfterAStoreChange() {
        // The arguments after the user are sku and count pairs: two of 10401 and one of 10201,
        // which makes 共 3 件. Selecting store 7 only after the order exists checks that the screen
        // still shows the order's own store, 人民路店.
        JsonObject order = newOrder("1001", "10401", 2, "10201", 1);
        useStore("7");
        open(order, "待支付");
        // 137.90 is 2 × 49.00 = 98.00 for 10401 plus 39.90 for the single 10201.
        assertEquals(Arrays.asList("慕购生鲜·人民路店", "共 3 件", "137.90", order.get("ordercode").getAsString()),
                Arrays.asList(text(R.id.tv_store_name), text(R.id.tv_all_num), text(R.id.tv_all_price), text(R.id.tv_order_no)));
        RecyclerView goods = detail.findViewById(R.id.rv_order_good);
        // The adapter has one row per sku line, so two rows, not three units.
        assertEquals(2, goods.getAdapter().getItemCount());
        View line = row(goods, 0);
        // The first row is the 10401 line, showing the unit price 49.00 and the count as X2.
        assertEquals(Arrays.asList("赣南脐橙", "1箱装", "49.00", "X2"), Arrays.asList(OrderListActivityTest.text(line, R.id.tv_name_good),
                OrderListActivityTest.text(line, R.id.tv_spec), OrderListActivityTest.text(line, R.id.tv_price), OrderListActivityTest.text(line, R.id.tv_num)));

        click(detail.findViewById(R.id.iv_copy));
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(order.get("ordercode").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void copyWithNoOrderFoundDoesNothing() {
        signIn("1001");
        useStore("6");
        detail = Robolectric.buildActivity(OrderDetailActivity.class, new Intent().putExtra("id", "999")).setup().get();
        // The wait ends once the latest dialog stops showing, which is taken as the end of the
        // load.
        waitUntil("the load", () -> !ShadowDialog.getLatestDialog().isShowing());
        click(detail.findViewById(R.id.iv_copy));
        // With no order loaded, tapping copy must show no toast at all.
        assertNull(toast());
    }

    @Test
    public void unpaidOrderGoesToPayOrCancelsAndThenDeletes() {
        useStore("6");
        JsonObject order = newOrder("1001", "10401", 1);
        open(order, "待支付");
        // An unpaid order hides btn_wait and offers pay and cancel.
        assertEquals(View.GONE, visibility(R.id.btn_wait));
        click(detail.findViewById(R.id.btn_pay));
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id(order), pay.getStringExtra("id"));

        // The pay screen from the previous step is never built here, so the order is still unpaid
        // when it is cancelled.
        click(detail.findViewById(R.id.btn_cancel));
        confirm("取消订单");
        waitFor("已取消");
        // After cancelling, the same button is relabelled 删除订单 and the pay button disappears.
        assertEquals("删除订单", text(R.id.btn_cancel));
        assertEquals(View.GONE, visibility(R.id.btn_pay));
        click(detail.findViewById(R.id.btn_cancel));
        confirm("删除订单");
        // Deleting closes the screen, and afterwards the server holds no orders at all.
        waitUntil("closed", () -> detail.isFinishing());
        assertEquals(0, server.array("orders").size());
    }

    @Test
    public void readyOrderConfirmsPickupThenContinuesShopping() {
        useStore("6");
        JsonObject order = newOrder("1001", "10401", 1);
        // Sets the status on the stored order before the screen opens, so it loads as 已支付 with a
        // 确认提货 button.
        order.addProperty("payStatus", "5");
        open(order, "已支付");
        assertEquals("确认提货", text(R.id.btn_pay));
        assertEquals(View.GONE, visibility(R.id.btn_cancel));
        // Unlike the list screen, confirming pickup here needs no confirm dialog before the status
        // turns 已完成.
        click(detail.findViewById(R.id.btn_pay));
        waitFor("已完成");
        // The server's change is read back through the test's own order object.
        assertEquals("2", order.get("payStatus").getAsString());
        assertEquals(Arrays.asList("继续购物", "删除订单"), Arrays.asList(text(R.id.btn_wait), text(R.id.btn_pay)));
        assertEquals("快去评价", OrderListActivityTest.text(row(detail.findViewById(R.id.rv_order_good), 0), R.id.tv_look));

        click(detail.findViewById(R.id.btn_wait));
        // 继续购物 first asks for confirmation; confirming opens MainActivity with tag 1 and finishes
        // the detail screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tag", -1));
        assertTrue(detail.isFinishing());
    }
}
