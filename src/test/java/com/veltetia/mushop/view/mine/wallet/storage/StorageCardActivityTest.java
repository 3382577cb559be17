/*
 * Robolectric tests of the stored-value card screens, reached from MainActivity's tag 3 (我的) page
 * as user 1001. They cover the balance, the bills paged twelve at a time, the detail of one bill,
 * and recharging. The helpers build each activity from the intent that the previous tap started,
 * and each one waits for its first reply. server.changeBalance both moves the balance and adds one
 * bill. installWeChat registers a package so the recharge checks see it as present, and
 * deliverWeChatPayResult hands the activity a payment result code.
 */
package com.veltetia.mushop.view.mine.wallet.storage;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.utils.Constants;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import shopstub.MineApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 储值卡: the balance, the bills and their detail, and recharging through WeChat.
 */
public class StorageCardActivityTest extends ShopTestCase {
    /**
     * Both fields are kept so tests can check that the 我的 page's balance label follows changes
     * made on the card screens.
     */
    private MainActivity main;
    private TextView mineBalance;

    /** Signs 1001 in and opens 我的, which stores the user. */
    private void openMine() {
        signIn("1001");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", 3)).setup().get();
        mineBalance = main.findViewById(R.id.tv_balance);
        // The card screens read the stored user, so openCard must only run after this wait.
        waitUntil("the user stored", () -> SharePreferenceManager.getUserInfo() != null);
    }

    private StorageCardActivity openCard() {
        // Needs openMine first: main is null until then.
        click(main.findViewById(R.id.layout_storage_card));
        StorageCardActivity card = Robolectric.buildActivity(StorageCardActivity.class, nextStarted()).setup().get();
        // The label stays empty until the balance reply is bound.
        waitUntil("the balance", () -> card.tvBalance.getText().length() > 0);
        return card;
    }

    private RechargeActivity openRecharge(StorageCardActivity card) {
        click(card.findViewById(R.id.iv_recharge));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, nextStarted()).setup().get();
        // The adapter is set only when the preset amounts arrive.
        waitUntil("the presets", () -> recharge.rvRecharge.getAdapter() != null);
        return recharge;
    }

    /**
     * Registers a package named "com.tencent.mm", with one signature, in Robolectric's shadow
     * package manager. Until this runs the test device has no such package, and recharging is
     * refused.
     */
    private static void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new Signature[]{new Signature("3082")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must exist; while it is not showing, an empty list is returned instead
        // of its texts.
        return dialog.isShowing() ? texts(dialog.getWindow().getDecorView()) : Arrays.asList();
    }

    @Test
    public void showsTheBalanceAndPagesThroughTheBillsToTheirDetail() {
        openMine();
        JsonObject user = server.userById("1001");
        // 200 minus 12 × 5 leaves 140.00, from thirteen bills: one recharge and twelve payments.
        server.changeBalance(user, new BigDecimal("200"), "1", "储值卡充值", "CZ100", "微信支付");
        for (int i = 1; i <= 12; i++) {
            server.changeBalance(user, new BigDecimal("-5"), "3", "订单支付", "DD" + i, "储值卡");
        }
        StorageCardActivity card = openCard();
        assertEquals("140.00", card.tvBalance.getText().toString());
        assertEquals("140.00", mineBalance.getText().toString());

        click(card.findViewById(R.id.layout_bill));
        RecyclerView rv = card.findViewById(R.id.rv);
        // The first page holds the twelve newest bills, and the pull brings the thirteenth.
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 12);
        // The newest row is payment DD12, shown as 5.00 with no sign.
        assertTrue(texts(row(rv, 0)).containsAll(Arrays.asList("订单支付", "5.00")));
        drag(card.findViewById(R.id.srl), -150);
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() == 13);

        // Row 12 is the oldest bill, the 200 recharge, which is element 0 of the server's "bills",
        // so the server stores oldest first.
        click(row(rv, 12));
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, nextStarted()).setup().get();
        JsonObject bill = server.array("bills").get(0).getAsJsonObject();
        // A recharge bill is labelled "充值方式", and a payment bill is labelled "付款方式".
        assertEquals("充值方式", detail.tvNameType.getText().toString());
        assertEquals("储值卡充值", detail.tvTitle.getText().toString());
        assertEquals("200.00", detail.tvMoney.getText().toString());
        assertEquals("微信支付", detail.tvTypePay.getText().toString());
        assertEquals("CZ100", detail.tvOrderPay.getText().toString());
        // The time shown is the bill's create_time formatted by Constants.getStrTime.
        assertEquals(Constants.getStrTime(bill.get("create_time").getAsString()), detail.tvTimePay.getText().toString());

        click(row(rv, 0));
        detail = Robolectric.buildActivity(BillDetailActivity.class, nextStarted()).setup().get();
        assertEquals("付款方式", detail.tvNameType.getText().toString());
        assertEquals("DD12", detail.tvOrderPay.getText().toString());
    }

    @Test
    public void refreshingTheBillsStartsFromTheNewestAndPagesOnAgain() {
        openMine();
        JsonObject user = server.userById("1001");
        // Thirteen gift bills give a full page of 12 and a last page of 1.
        for (int i = 1; i <= 13; i++) {
            server.changeBalance(user, new BigDecimal("1"), "2", "充值赠送", "ZS" + i, "赠送");
        }
        StorageCardActivity card = openCard();
        click(card.findViewById(R.id.layout_bill));
        RecyclerView rv = card.findViewById(R.id.rv);
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 12);
        drag(card.findViewById(R.id.srl), -150);
        waitUntil("the last page", () -> rv.getAdapter().getItemCount() == 13);

        server.changeBalance(user, new BigDecimal("-3"), "3", "订单支付", "DD1", "储值卡");
        // A positive drag refreshes from the first page. The new payment leads, and the count
        // drops back to 12.
        drag(card.findViewById(R.id.srl), 150);
        waitUntil("the newest first", () -> rv.getAdapter().getItemCount() == 12 && texts(row(rv, 0)).contains("订单支付"));
        drag(card.findViewById(R.id.srl), -150);
        // Paging restarts after the refresh: 12 plus the 2 older bills that remain makes 14.
        waitUntil("the older bills", () -> rv.getAdapter().getItemCount() == 14);
    }

    @Test
    public void rechargeIsPaidThroughWeChatAndTheCardRefetchesTheBalance() {
        installWeChat();
        openMine();
        StorageCardActivity card = openCard();
        RechargeActivity recharge = openRecharge(card);
        // Preset row 1 is 100, and choosing it fills both the input and the amount label.
        click(row(recharge.rvRecharge, 1));
        assertEquals("100", recharge.etMoney.getText().toString());
        assertEquals("100", recharge.tvMoney.getText().toString());

        click(recharge.findViewById(R.id.btn_pay));
        // One order with payStatus "0" is created while the balance stays 0.00. The balance moves
        // only once the order is settled.
        waitUntil("the prepay", () -> server.array("recharges").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        JsonObject order = server.array("recharges").get(0).getAsJsonObject();
        assertEquals("0", order.get("payStatus").getAsString());
        assertEquals("0.00", server.userById("1001").get("balance").getAsString());

        // The order is settled on the server first, so the balance fetch that the success result
        // triggers already sees 100.00.
        MineApi.settleRecharge(server, order.get("orderId").getAsString());
        deliverWeChatPayResult(0);
        assertTrue(dialogTexts().containsAll(Arrays.asList("支 付 成 功", "100", "完成")));
        waitUntil("the new balance", () -> "100.00".equals(card.tvBalance.getText().toString()));
        assertEquals("100.00", mineBalance.getText().toString());
        // The "完成" button on the success dialog finishes RechargeActivity.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_result));
        assertTrue(recharge.isFinishing());
    }

    @Test
    public void rechargeRefusesWithoutAmountOrWeChatAndAFailedPaymentMayBeRetried() {
        openMine();
        StorageCardActivity card = openCard();
        RechargeActivity recharge = openRecharge(card);
        recharge.etMoney.setText("50");
        // With no WeChat package, even a valid 50 is refused with "请先安装微信".
        click(recharge.findViewById(R.id.btn_pay));
        assertEquals("请先安装微信", toast());

        installWeChat();
        // An empty input, "0" and a lone "." are each refused with "请输入充值金额", and a lone point
        // leaves the amount label blank.
        recharge.etMoney.setText("");
        click(recharge.findViewById(R.id.btn_pay));
        assertEquals("请输入充值金额", toast());
        recharge.etMoney.setText("0");
        click(recharge.findViewById(R.id.btn_pay));
        assertEquals("请输入充值金额", toast());
        recharge.etMoney.setText(".");
        assertEquals("", recharge.tvMoney.getText().toString());
        click(recharge.findViewById(R.id.btn_pay));
        assertEquals("请输入充值金额", toast());
        // None of the refused attempts created an order.
        assertEquals(0, server.array("recharges").size());

        recharge.etMoney.setText("50");
        // Result code -2 brings up the failure dialog. Its "重新支付" button only closes the dialog,
        // and RechargeActivity stays open.
        deliverWeChatPayResult(-2);
        assertTrue(dialogTexts().containsAll(Arrays.asList("支 付 失 败", "50", "重新支付")));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pay_result));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void deletingBackToALonePointLeavesNoAmount() {
        openMine();
        RechargeActivity recharge = openRecharge(openCard());
        installWeChat();
        recharge.etMoney.setText("5.");
        // Deleting the 5 from "5." leaves the field at "0.", not ".", and that zero amount is
        // still refused.
        recharge.etMoney.getText().delete(0, 1);
        assertEquals("0.", recharge.etMoney.getText().toString());
        click(recharge.findViewById(R.id.btn_pay));
        assertEquals("请输入充值金额", toast());
        assertEquals(0, server.array("recharges").size());
    }

    @Test
    public void recreatedWhileTheBillsLoadItHoldsOneFragmentAndShowsTheBills() {
        openMine();
        click(main.findViewById(R.id.layout_storage_card));
        ActivityController<StorageCardActivity> controller = Robolectric.buildActivity(StorageCardActivity.class, nextStarted()).setup();
        // While the server lock is held, the bills request stays pending through the recreate.
        synchronized (server) {
            click(controller.get().findViewById(R.id.layout_bill));
            controller.recreate();
        }
        waitUntil("the replies", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        StorageCardActivity card = controller.get();
        // One fragment after recreation means no duplicate bills fragment was added. The no-data
        // layout shows because 1001 has no bills.
        assertEquals(1, card.getSupportFragmentManager().getFragments().size());
        click(card.findViewById(R.id.layout_bill));
        waitUntil("the bills", () -> card.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aBillsPageThatFailedComesWithTheNextLoadMore() {
        openMine();
        for (int i = 1; i <= 13; i++) {
            server.changeBalance(server.userById("1001"), new BigDecimal("1"), "2", "充值赠送", "ZS" + i, "赠送");
        }
        StorageCardActivity card = openCard();
        click(card.findViewById(R.id.layout_bill));
        RecyclerView rv = card.findViewById(R.id.rv);
        waitUntil("the first page", () -> rv.getAdapter().getItemCount() == 12);
        JsonObject broken = new JsonObject();
        // An empty bill record makes the next page's request fail with "服务异常". Once it is removed,
        // the same page loads: 12 + 1 = 13.
        server.array("bills").add(broken);
        drag(card.findViewById(R.id.srl), -150);
        waitForToast("服务异常");
        server.array("bills").remove(broken);
        drag(card.findViewById(R.id.srl), -150);
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() == 13);
    }

    @Test
    public void aRechargeOrderThatFailsClosesTheLoadingDialog() {
        installWeChat();
        openMine();
        RechargeActivity recharge = openRecharge(openCard());
        recharge.etMoney.setText("50");
        // With the server stopped, the order request fails, and the loading dialog must close
        // along with the "服务异常" toast.
        server.stop();
        click(recharge.findViewById(R.id.btn_pay));
        waitForToast("服务异常");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
