/*
 * Drives PayActivity for a new 49.00 order of user 1001 in store 6 through the storage card, cash
 * and WeChat paths and the ways each is refused. open seeds the cached user info with a chosen
 * balance, builds the screen from the order id and waits for the price. payBy picks a method row,
 * then taps the confirm button. waitForDetail and status read the outcome from the started Intents
 * and from the order object, whose payment fields change as the server handles the payment.
 */
package com.veltetia.mushop.view.good;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import shopstub.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayActivityTest extends ShopTestCase {

    /**
     * The JsonObject returned by newOrder; tests read payStatus, payType and payOrderid from it
     * after paying, so it reflects the server's later updates.
     */
    private JsonObject order;
    private PayActivity pay;

    /** Opens the payment of a new 49.00 order of user 1001, whose info "我的" cached with this balance. */
    private void open(String cachedBalance) {
        signIn("1001");
        useStore("6");
        // deepCopy keeps the server's record untouched, so the cached copy differs only in balance
        // and the screen's local balance check can be tested apart from the server's.
        JsonObject user = server.userById("1001").deepCopy();
        user.addProperty("balance", cachedBalance);
        SharePreferenceManager.setUserInfo(user.toString());
        order = newOrder("1001", "10401", 1);
        pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("id", order.get("orderId").getAsString())).setup().get();
        waitUntil("price", () -> "49.00".equals(((TextView) pay.findViewById(R.id.tv_all_price)).getText().toString()));
        // The balance label shows the cached value rather than the server's, which the refusal
        // tests rely on.
        assertEquals("( ¥" + cachedBalance + " )", ((TextView) pay.findViewById(R.id.tv_balance)).getText().toString());
    }

    private void payBy(int method) {
        click(pay.findViewById(method));
        click(pay.findViewById(R.id.btn_sure));
    }

    /** Waits until the order's detail screen is asked for. */
    private void waitForDetail() {
        // A one-slot array lets the polling lambda keep the last Intent; every poll takes the next
        // started Intent, so screens started before OrderDetailActivity are passed over.
        Intent[] next = new Intent[1];
        waitUntil("order detail", () -> (next[0] = nextStarted()) != null
                && OrderDetailActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(order.get("orderId").getAsString(), next[0].getStringExtra("id"));
        assertTrue(pay.isFinishing());
    }

    private String status() {
        return order.get("payStatus").getAsString();
    }

    @Test
    public void withoutAMethodOrEnoughBalanceNothingIsPaid() {
        open("0.00");
        click(pay.findViewById(R.id.btn_sure));
        assertEquals("请先选择支付方式", toast());
        // With a cached balance of 0.00 the 49.00 card payment is refused on the phone, yet the
        // card row stays selected and nothing is started.
        payBy(R.id.layout_storage);
        assertEquals("储值卡余额不足", toast());
        assertTrue(((android.widget.RadioButton) pay.findViewById(R.id.rb_storage)).isChecked());
        assertNull(nextStarted());
        assertEquals("0", status());
    }

    @Test
    public void storageCardPaysFromTheBalanceAndOpensTheOrder() {
        // Tops up the server balance to 100 before open caches 100.00, so both checks pass; 100 −
        // 49 leaves 51.00.
        server.changeBalance(server.userById("1001"), new BigDecimal("100"), "1", "充值", "", "微信");
        open("100.00");
        payBy(R.id.layout_storage);
        waitForDetail();
        assertEquals("1", status());
        assertEquals("4", order.get("payType").getAsString());
        assertEquals("51.00", server.userById("1001").get("balance").getAsString());
        JsonObject bill = server.array("bills").get(1).getAsJsonObject();
        assertEquals("3", bill.get("ine").getAsString());
        assertEquals("49.00", bill.get("price").getAsString());
    }

    @Test
    public void storageCardPaysWhenTheOrderPriceFailedToLoad() {
        // Every order_list call fails with a 500, so the screen never shows the price; the card
        // payment must still complete without it.
        server.route("erp/goods_order/order_list", call -> {
            throw new ShopServer.ApiError(500, "服务异常");
        });
        server.changeBalance(server.userById("1001"), new BigDecimal("100"), "1", "充值", "", "微信");
        signIn("1001");
        useStore("6");
        // The cached info is the server's own user, already topped up to 100, so the local balance
        // check passes.
        SharePreferenceManager.setUserInfo(server.userById("1001").toString());
        order = newOrder("1001", "10401", 1);
        pay = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("id", order.get("orderId").getAsString())).setup().get();
        waitForToast("服务异常");
        payBy(R.id.layout_storage);
        waitForDetail();
        assertEquals("1", status());
    }

    @Test
    public void serverRefusesACardPaymentTheBalanceNoLongerCovers() {
        // Only the cache says 100.00 while the server balance was never topped up, so the local
        // check passes and the server refuses with 储值卡余额不足, leaving the order unpaid and the
        // screen open.
        open("100.00");
        payBy(R.id.layout_storage);
        waitForToast("储值卡余额不足");
        assertEquals("0", status());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void cashShowsThePickupDialogThenTheUnpaidOrder() {
        open("0.00");
        payBy(R.id.layout_cash);
        // Cash does not pay at once: the screen shows an AlertDialog about pickup within 30
        // minutes, and its positive button leads to the order, which stays unpaid with payType 3.
        waitUntil("pickup dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请您在30分钟内到点支付提货,超时自动取消订单!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForDetail();
        assertEquals("0", status());
        assertEquals("3", order.get("payType").getAsString());
    }

    @Test
    public void weChatNeedsTheAppAndItsPayResultLeadsToTheOrder() {
        open("0.00");
        payBy(R.id.layout_wx);
        // Without the WeChat package installed the tap is refused before any prepay, so the order
        // gets no payOrderid.
        assertEquals("请先安装微信", toast());
        assertFalse(order.has("payOrderid"));

        // Registering a package named com.tencent.mm through Robolectric's package manager shadow
        // makes the installed check pass on the next tap.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        click(pay.findViewById(R.id.btn_sure));
        // payOrderid appearing on the order marks the prepay call; the order stays unpaid until a
        // result is delivered, and a result code of 0 leads to the order detail.
        waitUntil("prepay", () -> order.has("payOrderid"));
        assertEquals("0", status());
        deliverWeChatPayResult(0);
        waitForDetail();
    }
}
