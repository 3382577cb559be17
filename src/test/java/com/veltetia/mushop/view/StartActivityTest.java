/*
 * Tests the splash screen: on first launch it shows a terms dialog that the back key cannot close,
 * whose two links open WebActivity on pages of the stub server; agreeing stores isFirst "1", opens
 * MainActivity and finishes, while cancelling only finishes. When isFirst is already "1", no
 * dialog is shown and MainActivity opens once a countdown ends, which the test polls for.
 */
package com.veltetia.mushop.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.veltetia.mushop.R;
import com.veltetia.mushop.ShopTestCase;
import com.veltetia.mushop.utils.SharePreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ShopTestCase {

    @Test
    public void firstLaunchAsksConsentSavesStoreAndOpensMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The store info is fetched and saved while the dialog is still waiting for an answer.
        waitUntil("store saved", () -> SharePreferenceManager.getStoreInfo().contains("\"id\":\"6\""));

        click(dialog.findViewById(R.id.tv_agreement_user));
        assertEquals("用户协议", webTitle(nextStarted()));
        click(dialog.findViewById(R.id.tv_privacy_policy));
        assertEquals("隐私政策", webTitle(nextStarted()));

        click(dialog.findViewById(R.id.tv_sure));
        assertEquals("1", SharePreferenceManager.getIsFirst());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds the WebActivity from the started intent to read its title and the URL its web view
     * loaded, which must lie on the stub server; it is destroyed before returning.
     */
    private String webTitle(Intent intent) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class, intent).setup();
        String title = ((TextView) web.get().findViewById(R.id.tv_title)).getText().toString();
        String url = shadowOf(web.get().webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
        web.destroy();
        return title;
    }

    @Test
    public void cancelEndsTheApp() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertTrue(activity.isFinishing());
        // Cancelling leaves isFirst empty, so the dialog will be asked again on the next launch.
        assertEquals("", SharePreferenceManager.getIsFirst());
        assertNull(nextStarted());
    }

    @Test
    public void termsDialogStaysUntilAnswered() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back key must not dismiss the dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void laterLaunchOpensMainAfterCountdown() {
        SharePreferenceManager.setIsFirst("1");
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // With isFirst set, no dialog appears at all.
        assertNull(ShadowDialog.getLatestDialog());
        // Polled, because MainActivity only opens after the countdown.
        waitUntil("main opened", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
