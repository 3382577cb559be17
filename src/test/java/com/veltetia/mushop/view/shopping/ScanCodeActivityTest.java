/*
 * Robolectric tests of adding goods to the basket by scanning. The scan helper taps the scan icon
 * in BasketActivity, builds ScanCodeActivity from the intent that tap started, and answers the
 * barcode scanner request it makes with a chosen code, playing the part of the scanner app. Each
 * test then checks the toast, that the scan screen finishes, and the server's basket array.
 */
package com.veltetia.mushop.view.shopping;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.Intents;
import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.view.basket.BasketFragmentTest;
import com.veltetia.mushop.view.good.BasketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanCodeActivityTest extends ShopTestCase {

    /**
     * Built by openBasket; scan needs it for the scan icon, and the tests read its list rows.
     */
    private BasketActivity basket;

    /** Taps the basket's scan icon and hands the scanner's result to the scan screen, as the scanner app does. */
    private ScanCodeActivity scan(String code) {
        // The scan screen starts the scanner for a result as soon as it is set up, so the request
        // is already pending when it is read.
        click(basket.findViewById(R.id.iv_scan));
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, nextStarted()).setup().get();
        ShadowActivity.IntentForResult scanner = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.intent.getAction());
        // The code travels in the scanner's Intents.Scan.RESULT extra, together with RESULT_OK.
        shadowOf(scan).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        return scan;
    }

    private void openBasket() {
        signIn("1001");
        useStore("6");
        // The camera and storage permissions are granted before the basket is built, so no
        // permission prompt gets in the way of the scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        basket = Robolectric.buildActivity(BasketActivity.class).setup().get();
        // Waiting for the empty placeholder means later row counts start from zero.
        waitUntil("empty basket", () -> basket.findViewById(R.id.layout_no_data).isShown());
    }

    @Test
    public void scannedCodeAddsItsSkuToTheBasket() {
        openBasket();
        ScanCodeActivity scan = scan("6901234510401");
        waitForToast("添加成功");
        // A successful scan toasts 添加成功 and finishes the scan screen.
        assertTrue(scan.isFinishing());
        waitUntil("row", () -> BasketFragmentTest.list(basket).getAdapter() != null
                && BasketFragmentTest.list(basket).getAdapter().getItemCount() == 1);
        assertEquals("赣南脐橙", BasketFragmentTest.text(row(BasketFragmentTest.list(basket), 0), R.id.tv_name_good));
        // The new basket entry is recorded under the selected store, 6.
        assertEquals("6", server.array("basket").get(0).getAsJsonObject().get("storeId").getAsString());
    }

    @Test
    public void scanningAgainRaisesTheCountAndAnUnknownCodeToastsTheServersMessage() {
        openBasket();
        scan("6901234510401");
        waitForToast("添加成功");
        scan("6901234510401");
        // A second scan of the same code raises the entry's num to 2 instead of adding a second
        // entry.
        waitUntil("count 2", () -> server.array("basket").get(0).getAsJsonObject().get("num").getAsInt() == 2);
        assertEquals(1, server.array("basket").size());

        ScanCodeActivity unknown = scan("6900000000000");
        // An unknown code shows the server's message as a toast, still finishes the scan screen,
        // and leaves the basket at one entry.
        waitForToast("未找到该商品");
        assertTrue(unknown.isFinishing());
        assertEquals(1, server.array("basket").size());
    }
}
