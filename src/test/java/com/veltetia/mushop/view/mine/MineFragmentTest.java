/*
 * Covers the 我的 page of MainActivity: what a signed-out user sees, where each entry leads, signing
 * in from there, and reloading the user when the page comes back. The page is opened through
 * MainActivity with tag 3. Shown values are read from its TextViews and compared with the server's
 * user data and with the user info stored by SharePreferenceManager.
 */
package com.veltetia.mushop.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.view.MainActivity;
import com.veltetia.mushop.view.login.LoginActivity;
import com.veltetia.mushop.view.mine.interaction.InteractionActivity;
import com.veltetia.mushop.view.mine.wallet.storage.StorageCardActivity;
import com.veltetia.mushop.view.order.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

/**
 * 我的 (MainActivity page 3): sign-in, the user's name and balance, and the entries.
 */
public class MineFragmentTest extends ShopTestCase {
    /**
     * The ten entries that need a signed-in user; when signed out, each must lead to LoginActivity
     * with tag 0.
     */
    private static final int[] ENTRIES = {R.id.layout_user, R.id.layout_storage_card, R.id.layout_follow,
            R.id.layout_fans, R.id.layout_praise, R.id.tv_order_wait_pay, R.id.tv_order_wait_pick,
            R.id.tv_order_complete, R.id.tv_order_cancel, R.id.tv_coupon};

    /**
     * tag 3 selects page 3 of MainActivity, the 我的 page.
     */
    private MainActivity openMine() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", 3)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutEntriesAskForSignInAndSigningInShowsAndStoresTheUser() {
        // Gives user 1001 a balance of 88.5 before anyone signs in; the page later shows it as
        // 88.50.
        server.changeBalance(server.userById("1001"), new BigDecimal("88.5"), "1", "储值卡充值", "CZ1", "微信支付");
        MainActivity main = openMine();
        assertEquals("登录/注册", text(main, R.id.tv_name));
        Intent login = null;
        // Each entry is tapped in turn; the last Intent is kept and used to open the login screen,
        // so the sign-in starts the way a tap would start it.
        for (int id : ENTRIES) {
            click(main.findViewById(id));
            login = nextStarted();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(0, login.getIntExtra("tag", -1));
        }

        // Controls are found by resource id because the activity is held as a plain Activity.
        Activity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((TextView) activity.findViewById(R.id.et_phone)).setText("13900000001");
        click(activity.findViewById(R.id.tv_send_code));
        waitForToast("验证码发送成功");
        ((TextView) activity.findViewById(R.id.et_code)).setText(server.smsCode("13900000001"));
        click(activity.findViewById(R.id.cb_login));
        click(activity.findViewById(R.id.btn_login));

        // Signing in with 13900000001 makes the page show user 1001, 小鹿, without rebuilding it,
        // with balance 88.50, 1 follow and 2 fans.
        waitUntil("the user", () -> "小鹿".equals(text(main, R.id.tv_name)));
        assertEquals("88.50", text(main, R.id.tv_balance));
        assertEquals("1", text(main, R.id.tv_follow_num));
        assertEquals("2", text(main, R.id.tv_fans_num));
        // The stored user info holds the same values as the screen, with the balance as 88.50 and
        // the praise count of 5.
        UserInfoModel stored = new Gson().fromJson(SharePreferenceManager.getUserInfo(), UserInfoModel.class);
        assertEquals("1001", stored.userId);
        assertEquals("88.50", stored.balance);
        assertEquals("5", stored.bePraisedTimes);
    }

    @Test
    public void comingBackShowsTheServersStateOrTheLoggedOutState() {
        signIn("1002");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tag", 3)).setup();
        MainActivity main = controller.get();
        waitUntil("the user", () -> "阿木".equals(text(main, R.id.tv_name)));
        // another screen over 我的 changes the balance, then closes
        controller.pause().stop();
        server.changeBalance(server.userById("1002"), new BigDecimal("20"), "1", "储值卡充值", "CZ1", "微信支付");
        // Resuming reloads the user from the server: the balance changed to 20 while the page was
        // stopped shows as 20.00, and the stored info is rewritten with it.
        controller.restart().resume();
        waitUntil("the new balance", () -> "20.00".equals(text(main, R.id.tv_balance)));
        assertEquals("20.00", new Gson().fromJson(SharePreferenceManager.getUserInfo(), UserInfoModel.class).balance);

        controller.pause().stop();
        // With the stored data cleared, resuming shows the signed-out name and 0.00 at once, with
        // no wait.
        SharePreferenceManager.clear();
        controller.restart().resume();
        assertEquals("登录/注册", text(main, R.id.tv_name));
        assertEquals("0.00", text(main, R.id.tv_balance));
    }

    @Test
    public void entriesOpenOrdersStorageCardInteractionCouponsAndTheOwnPage() {
        signIn("1002");
        MainActivity main = openMine();
        waitUntil("the user", () -> "阿木".equals(text(main, R.id.tv_name)));
        // Each row is entry id, expected screen and expected int tag; -1 is the default given to
        // getIntExtra, so it matches an Intent that carries no tag.
        Object[][] expected = {
                {R.id.tv_order_wait_pay, OrderListActivity.class, 0}, {R.id.tv_order_wait_pick, OrderListActivity.class, 1},
                {R.id.tv_order_complete, OrderListActivity.class, 2}, {R.id.tv_order_cancel, OrderListActivity.class, 3},
                {R.id.layout_follow, InteractionActivity.class, 0}, {R.id.layout_fans, InteractionActivity.class, 1},
                {R.id.layout_praise, InteractionActivity.class, 2}, {R.id.layout_storage_card, StorageCardActivity.class, -1},
                {R.id.tv_coupon, MyCouponActivity.class, -1}};
        for (Object[] entry : expected) {
            click(main.findViewById((int) entry[0]));
            Intent intent = nextStarted();
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[2], intent.getIntExtra("tag", -1));
        }
        // The own-page entry passes the user id as a string extra instead of a tag.
        click(main.findViewById(R.id.layout_user));
        Intent intent = nextStarted();
        assertEquals(PersonActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1002", intent.getStringExtra("id"));
    }
}
