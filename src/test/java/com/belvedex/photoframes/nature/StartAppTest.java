/*
 * Launches the loading screen and checks that its interstitial ad is loaded. It then advances the
 * main looper by the loading delay until the home screen starts, saving a screenshot of each
 * screen under target.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app from its launcher: the loading screen, then after its delay the home screen.
 * Writes target/start-loading.png and target/start-home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {

    /**
     * Draws the laid-out window into a bitmap of the same size; the target folder must exist for
     * the file to open.
     */
    static void screenshot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void launcherLoadsTheAdAndOpensHome() throws Exception {
        Dream_Loading loading = launcher();
        screenshot(loading, "start-loading.png");
        assertNotNull(Dream_Loading.interstitialAd);
        assertTrue(Dream_Loading.interstitialAd.isLoaded());
        // Advancing by exactly LOADING_DELAY runs the delayed step that finishes the loading
        // screen and starts home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Dream_Loading.LOADING_DELAY));
        assertTrue(loading.isFinishing());
        Dream_Starts home = follow(loading, Dream_Starts.class);
        screenshot(home, "start-home.png");
    }
}
