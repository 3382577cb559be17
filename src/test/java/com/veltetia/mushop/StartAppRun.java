/*
 * Gets the launcher intent from the package manager and builds that activity through Robolectric.
 * It then runs the main looper in small steps so start-up work and network replies can finish. It
 * gathers the window's texts, plus those of a showing dialog, and draws both into one bitmap that
 * is written out as a PNG.
 */
package com.veltetia.mushop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run by StartApp: launches the app's launcher activity, lets the main looper run, prints the
 * resumed activity and the texts on screen, and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class named by the launcher intent is loaded by name. asSubclass throws if it is not
        // an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        // 100 rounds give 2 s of looper time. The 10 ms real sleep in each round lets replies from
        // background threads arrive.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        System.out.println("resumed activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = ShopTestCase.texts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing; one already dismissed is left out.
        View dialogRoot = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (dialogRoot != null) {
            texts.addAll(ShopTestCase.texts(dialogRoot));
        }
        System.out.println("texts on screen: " + texts);

        // The bitmap takes the decor view's size, which setup() has already laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            // A black layer at alpha 100 of 255 dims the screen behind the dialog.
            canvas.drawARGB(100, 0, 0, 0);
            // Centres the dialog. For example, a 1080×1920 root with an 800×400 dialog gives an
            // offset of (140, 760).
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved to " + out.getAbsolutePath());
    }
}
