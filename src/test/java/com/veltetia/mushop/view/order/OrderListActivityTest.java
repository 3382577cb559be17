/*
 * Robolectric tests of the order list screen, whose tabs are selected by the "tag" extra or by
 * tapping the tab layouts. Each test seeds orders for user 1001 in store 6 with a chosen
 * payStatus, opens the list, and uses shown to wait until the visible tab's RecyclerView holds the
 * expected number of orders. Tests then act on row buttons and dialogs and check the server's
 * order state, the intents started and the other tabs. The static helpers id, text and confirm are
 * also used by OrderDetailActivityTest.
 */
package com.veltetia.mushop.view.order;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.response.BasketResponseModel;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.good.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrderListActivityTest extends ShopTestCase {

    /**
     * Set by open or by a test; shown and emptyView read its fragments on every poll.
     */
    private OrderListActivity list;

    /** A new order of user 1001 in store 6, put in the state. */
    JsonObject order(String status, Object... skuAndNum) {
        // The arguments after the user are sku and count pairs, the same form newOrder takes.
        JsonObject order = newOrder("1001", skuAndNum);
        // The status is written directly onto the stored order, bypassing any server flow, so a
        // test can start from any state.
        order.addProperty("payStatus", status);
        return order;
    }

    static String id(JsonObject order) {
        // The order's "orderId" field as a string, which is what the screens pass as their "id"
        // extra.
        return order.get("orderId").getAsString();
    }

    private void open(int tag) {
        // The starting tab comes from tag: the tests use 0 for unpaid orders, 1 for paid ones and
        // 2 for completed ones.
        signIn("1001");
        useStore("6");
        list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("tag", tag)).setup().get();
    }

    /** The shown tab's list once it holds this many orders. */
    private RecyclerView shown(int orders) {
        // A one-element array, because the polling lambda cannot assign a local variable.
        RecyclerView[] rv = new RecyclerView[1];
        waitUntil(orders + " orders", () -> {
            // The fragments are searched again on each poll because tapping a tab changes which
            // one is visible; if several are visible, the last one wins.
            for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
                if (tab.isVisible()) {
                    rv[0] = tab.getView().findViewById(R.id.rv);
                }
            }
            // For zero orders the empty placeholder must be shown, not just an empty adapter, so
            // shown(0) also proves the no-data layout appeared.
            return rv[0] != null && rv[0].getAdapter() != null && rv[0].getAdapter().getItemCount() == orders
                    && (orders > 0 ? rv[0] : emptyView()).isShown();
        });
        return rv[0];
    }

    private View emptyView() {
        // Returns the no-data layout of the first visible tab, or null when no tab is visible.
        for (Fragment tab : list.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab.getView().findViewById(R.id.layout_no_data);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps 确定 on the confirm dialog showing this title. */
    static void confirm(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checking the title first means a different dialog fails the test instead of being
        // confirmed by mistake.
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        click(dialog.findViewById(R.id.tv_dialog_confirm));
    }

    @Test
    public void opensOnItsTabAndEachTabListsItsOrdersAndPullRefreshes() {
        // Seeds user 1001's orders in five states plus two outsiders: a paid order of user 1002
        // and a paid order of user 1001 in store 7.
        JsonObject unpaid = order("0", "10401", 1);
        order("1", "10201", 2);
        order("5", "10301", 1);
        JsonObject completed = order("2", "10401", 2, "10201", 1);
        order("3", "10201", 1);
        newOrder("1002", "10201", 1).addProperty("payStatus", "1");
        server.orders.create("1001", "7", new JsonParser().parse("[{\"sku_id\":\"10201\",\"num\":1}]").getAsJsonArray(), "")
                .addProperty("payStatus", "1");

        open(1);
        // Three paid rows means the paid tab takes both status 1 and status 5, includes the
        // store-7 order and leaves out user 1002's. The rows follow reverse creation order: the
        // store-7 order, then the status-5 order, then the status-1 order.
        RecyclerView paid = shown(3);
        assertEquals("提货点:慕购生鲜·滨江店", text(row(paid, 0), R.id.tv_store_name));
        // A status-5 order offers 确认提货, while the status-1 order in row 2 shows btn_wait.
        assertEquals("确认提货", text(row(paid, 1), R.id.btn_pay));
        assertEquals(View.VISIBLE, row(paid, 2).findViewById(R.id.btn_wait).getVisibility());
        assertEquals("已支付", text(row(paid, 2), R.id.tv_status_order));

        click(list.findViewById(R.id.layout_wait_pay));
        View row = row(shown(1), 0);
        assertEquals(Arrays.asList("待支付", unpaid.get("ordercode").getAsString(), "49.00", "共 1 件"), Arrays.asList(
                text(row, R.id.tv_status_order), text(row, R.id.tv_order_no), text(row, R.id.tv_all_price), text(row, R.id.tv_all_num)));
        // The remaining time may read 29 or 30 minutes depending on when the minute turns during
        // the test.
        assertTrue(text(row, R.id.tv_order_time), text(row, R.id.tv_order_time).matches("剩余: (29|30)分钟"));

        click(list.findViewById(R.id.layout_complete));
        row = row(shown(1), 0);
        // Same goods as the detail test: 2 × 49.00 + 39.90 = 137.90, over 3 units.
        assertEquals(Arrays.asList("已完成", "继续购物", "删除订单", "共 3 件", "137.90"), Arrays.asList(text(row, R.id.tv_status_order),
                text(row, R.id.btn_wait), text(row, R.id.btn_pay), text(row, R.id.tv_all_num), text(row, R.id.tv_all_price)));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_order_good)).getAdapter().getItemCount());

        click(list.findViewById(R.id.layout_cancel));
        assertEquals("删除订单", text(row(shown(1), 0), R.id.btn_cancel));
        // Both orders are cancelled on the server behind the screen's back, so only a refresh can
        // reveal them.
        unpaid.addProperty("payStatus", "3");
        completed.addProperty("payStatus", "3");
        // Dragging down by 150 refreshes the tab: one cancelled order plus the two just changed
        // gives 3.
        drag(list.findViewById(R.id.frame_order), 150);
        shown(3);
    }

    @Test
    public void unpaidOrderCancelsIntoTheCancelledTabOrGoesToPay() {
        JsonObject first = order("0", "10401", 1);
        JsonObject second = order("0", "10201", 1);
        open(0);
        // Row 0 is the newer order, second, so cancelling it leaves first in the unpaid tab.
        click(row(shown(2), 0).findViewById(R.id.btn_cancel));
        confirm("取消订单");
        shown(1);
        assertEquals("3", second.get("payStatus").getAsString());
        click(list.findViewById(R.id.layout_cancel));
        assertEquals(second.get("ordercode").getAsString(), text(row(shown(1), 0), R.id.tv_order_no));

        click(list.findViewById(R.id.layout_wait_pay));
        // The remaining row is first, so the pay screen gets its id.
        click(row(shown(1), 0).findViewById(R.id.btn_pay));
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id(first), pay.getStringExtra("id"));
    }

    @Test
    public void paymentAndTheDetailsCancelUpdateTheList() {
        order("0", "10401", 1);
        order("0", "10201", 1);
        // Adds 100 to user 1001's balance on the server and stores the updated user locally, so
        // the pay screen sees enough to pay either order (49.00 or 39.90).
        server.changeBalance(server.userById("1001"), new BigDecimal("100"), "1", "充值", "", "微信");
        SharePreferenceManager.setUserInfo(server.userById("1001").toString());
        open(0);
        click(row(shown(2), 0).findViewById(R.id.btn_pay));
        // Builds the pay screen from the intent the list started, so it pays the row-0 order.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, nextStarted()).setup().get();
        waitUntil("price", () -> ((TextView) pay.findViewById(R.id.tv_all_price)).length() > 0);
        click(pay.findViewById(R.id.layout_storage));
        click(pay.findViewById(R.id.btn_sure));
        // The unpaid tab drops to one order without being reopened.
        shown(1);
        nextStarted(); // the paid order's detail

        click(row(shown(1), 0).findViewById(R.id.layout_all));
        // The detail opened from the remaining row must still be unpaid before it is cancelled.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted()).setup().get();
        waitUntil("the detail", () -> "待支付".equals(text(detail.getWindow().getDecorView(), R.id.tv_status_order)));
        click(detail.findViewById(R.id.btn_cancel));
        confirm("取消订单");
        // Cancelling in the detail screen empties the list's unpaid tab.
        shown(0);
    }

    @Test
    public void readyOrderConfirmsPickupAndTheCompletionDialogLeadsOn() {
        // A status-5 order with 3 units worth 137.90, which the completion dialog repeats.
        JsonObject ready = order("5", "10401", 2, "10201", 1);
        open(1);
        click(row(shown(1), 0).findViewById(R.id.btn_pay));
        // Here, unlike in the detail screen, confirming pickup goes through a 确定收货 dialog.
        confirm("确定收货");
        // The wait looks for the dialog that has niubi_haoma rather than just any latest dialog,
        // since the confirm dialog comes first.
        waitUntil("completion dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.niubi_haoma) != null
                && ShadowDialog.getLatestDialog().isShowing());
        // The completed order leaves the paid tab and becomes "2" on the server.
        shown(0);
        assertEquals("2", ready.get("payStatus").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        // The dialog writes the count as 共3件, with no spaces, unlike the row's 共 3 件.
        assertEquals(Arrays.asList(ready.get("ordercode").getAsString(), "共3件", "慕购生鲜·人民路店", "137.90"),
                Arrays.asList(text(done.getWindow().getDecorView(), R.id.niubi_haoma), text(done.getWindow().getDecorView(), R.id.niubi_shuliang),
                        text(done.getWindow().getDecorView(), R.id.niubi_zhandian), text(done.getWindow().getDecorView(), R.id.tv_money)));

        click(done.findViewById(R.id.niubi_pingjia));
        Intent evaluate = nextStarted();
        assertEquals(EvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals(id(ready), evaluate.getStringExtra("id"));
        // The "info" extra is JSON of a BasketResponseModel for the first goods line, sku 10401.
        assertEquals("10401", new Gson().fromJson(evaluate.getStringExtra("info"), BasketResponseModel.class).goodsSkuInfo.skuId);
        click(done.findViewById(R.id.niubi_gouwu));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tag", -1));
        // niubi_gouwu opens MainActivity with tag 1 and finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void completedOrderContinuesShoppingAndCompletedAndCancelledOrdersAreDeleted() {
        order("2", "10401", 1);
        order("3", "10201", 1);
        open(2);
        // For a completed order, btn_wait starts an intent with tag 1, while btn_pay deletes.
        click(row(shown(1), 0).findViewById(R.id.btn_wait));
        assertEquals(1, nextStarted().getIntExtra("tag", -1));
        click(row(shown(1), 0).findViewById(R.id.btn_pay));
        confirm("删除订单");
        shown(0);
        click(list.findViewById(R.id.layout_cancel));
        // In the cancelled tab, deleting is done through btn_cancel instead.
        click(row(shown(1), 0).findViewById(R.id.btn_cancel));
        confirm("删除订单");
        shown(0);
        assertEquals(0, server.array("orders").size());
    }

    @Test
    public void listTurnedWhileLoadingShowsOneTab() {
        order("0", "10401", 1);
        signIn("1001");
        useStore("6");
        // Holding the server's monitor while the activity is built and recreated means the first
        // load cannot be answered before the recreate.
        synchronized (server) { // the server answers only once the screen has turned
            list = Robolectric.buildActivity(OrderListActivity.class, new Intent().putExtra("tag", 0)).setup().recreate().get();
        }
        shown(1);
        click(list.findViewById(R.id.layout_wait_pick));
        shown(0);
        // After the recreate, exactly one tab fragment may be visible; if the old tab were also
        // visible, two would be.
        assertEquals(1, list.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void orderNumberIsCopied() {
        JsonObject unpaid = order("0", "10401", 1);
        open(0);
        click(row(shown(1), 0).findViewById(R.id.iv_copy));
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(unpaid.get("ordercode").getAsString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void timeMakesPaidOrdersReadyAndCancelsUnpaidOnes() {
        // The first order is paid before the pay lifetime is set to zero, so only the second order
        // is created already expired.
        server.orders.paidByWeChat(id(newOrder("1001", "10401", 1)));
        server.orders.payLifetimeMillis = 0;
        JsonObject expired = newOrder("1001", "10201", 1);
        open(1);
        // A paid order first shows 待提货; it is only offered 确认提货 once readyDelayMillis is zero and
        // the tab is refreshed.
        assertEquals("待提货", text(row(shown(1), 0), R.id.btn_wait));
        server.orders.readyDelayMillis = 0;
        drag(list.findViewById(R.id.frame_order), 150);
        waitUntil("ready", () -> "确认提货".equals(text(row(shown(1), 0), R.id.btn_pay)) && row(shown(1), 0).findViewById(R.id.btn_pay).isShown());

        click(list.findViewById(R.id.layout_wait_pay));
        shown(0);
        click(list.findViewById(R.id.layout_cancel));
        // The expired order ends up in the cancelled tab rather than the unpaid one.
        assertEquals(expired.get("ordercode").getAsString(), text(row(shown(1), 0), R.id.tv_order_no));
    }
}
