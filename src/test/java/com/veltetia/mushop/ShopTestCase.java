package com.veltetia.mushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.veltetia.mushop.utils.SharePreferenceManager;
import com.veltetia.mushop.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopstub.ShopServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh stand-in shop server in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start(0);
        System.setProperty("mushop.host", server.url());
        // The app's double-tap guard is static and the clock starts anew in each test, so a
        // click time left over from an earlier test would swallow this test's first taps.
        java.lang.reflect.Field lastClick = com.veltetia.mushop.utils.Constants.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // Likewise a fresh event bus, so that screens left open by earlier tests hear nothing.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper and the network run until the condition holds, for at most 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view once the app's double-tap guard has let enough time pass. */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a finger from the view's centre by dy dp (negative: up), as a swipe of 100 ms. */
    protected static void drag(View view, int dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        float distance = dy * view.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, or null. */
    protected static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text != null && !text.isEmpty()) {
            return text;
        }
        List<String> texts = texts(toast.getView());
        return texts.isEmpty() ? null : texts.get(0);
    }

    /** Waits for a toast with this text. */
    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    /** Every text shown under the view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The activity the app started last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Signs the seeded user in, as a finished login would have. */
    protected void signIn(String userId) {
        String[] tokens = server.issueTokens(userId);
        SharePreferenceManager.setToken(tokens[0]);
        SharePreferenceManager.setRefreshToken(tokens[1]);
        SharePreferenceManager.setUserId(userId);
    }

    /** The whole window's texts of an activity. */
    protected static List<String> screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Saves the seeded store as the current one, as the start screen does. */
    protected void useStore(String storeId) {
        SharePreferenceManager.setStoreInfo(ShopServer.find(server.array("stores"), "id", storeId).toString());
    }

    /** Puts num of the SKU in the user's basket of the store, as adding to the basket does; gives the row id. */
    protected String putInBasket(String userId, String storeId, String skuId, int num) {
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("id", server.nextId("basket"));
        row.addProperty("userId", userId);
        row.addProperty("storeId", storeId);
        row.addProperty("goodsId", skuId.substring(0, 3)); // a seed SKU id starts with its goods id
        row.addProperty("skuId", skuId);
        row.addProperty("num", num);
        server.array("basket").add(row);
        return row.get("id").getAsString();
    }

    /** Creates the user's unpaid order in store 6 of SKUs and counts given in pairs ("10401", 2, ...). */
    protected com.google.gson.JsonObject newOrder(String userId, Object... skuAndNum) {
        com.google.gson.JsonArray entries = new com.google.gson.JsonArray();
        for (int i = 0; i < skuAndNum.length; i += 2) {
            com.google.gson.JsonObject entry = new com.google.gson.JsonObject();
            entry.addProperty("sku_id", (String) skuAndNum[i]);
            entry.addProperty("num", (Integer) skuAndNum[i + 1]);
            entries.add(entry);
        }
        return server.orders.create(userId, "6", entries, "");
    }

    /** The row of a list at the position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Hands a WeChat pay result (errCode 0: paid) to the app as WeChat does: a message through the
     * SDK's channel to WXPayEntryActivity, carrying WeChat's token.
     */
    protected static void deliverWeChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = nextStarted();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
