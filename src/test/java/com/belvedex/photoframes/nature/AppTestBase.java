/*
 * Tests reach each screen as the app does. They start the launcher activity, advance the main
 * looper past the loading delay, and bring up every later activity from the intent its predecessor
 * started. Statics that carry state between screens are reset before each test, so one test's ad,
 * lists, frame or photo cannot reach the next. Connectivity is set through the ConnectivityManager
 * shadow, and serveFeed answers HTTP on localhost from a folder.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Helpers that walk the app from its launcher as a person would. */
public abstract class AppTestBase {
    HttpServer feedServer;

    @Before
    public void resetStatics() {
        // A loaded ad left over from another test would change when the editor's save opens the
        // preview.
        Dream_Loading.interstitialAd = null;
        AppLists.appItems = new ArrayList<>();
        AppLists.freeAppItems = new ArrayList<>();
        DefaultSettings.defaultFrame = 0;
        AppData.tempPhoto = null;
        AppData.sharedBitmap = null;
    }

    @After
    public void stopFeed() {
        if (feedServer != null) feedServer.stop(0);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi NetworkInfo counts as online; null means no active network, which
        // NetworkHelper reads as offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper in steps until the condition holds or ten seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round moves the looper's clock 100 ms and also sleeps 100 ms of real time. This
        // lets work on other threads, such as HTTP fetches, finish and post back. When time runs
        // out it simply returns, and the caller's assertions fail.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    /** The activity that from started last, checked to be of class cls, brought up as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        idle();
        // Idling first runs posted work, so a start made from a delayed runnable has already
        // happened. getNextStartedActivity also removes the intent, so each start can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible, so its views are
        // laid out before the caller reads them.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The activity that the manifest names as the launcher, started as the home screen would. */
    static Dream_Loading launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Dream_Loading.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Dream_Loading.class, launch).setup().get();
    }

    static Dream_Starts home() {
        return homeFrom(launcher());
    }

    static Dream_Starts homeFrom(Dream_Loading loading) {
        // Advances exactly LOADING_DELAY, so the loading screen's delayed runnable fires and
        // starts the home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Dream_Loading.LOADING_DELAY));
        return follow(loading, Dream_Starts.class);
    }

    static Dreamy_Edit editor(int frame) {
        return editorFrom(home(), frame);
    }

    /** The Start icon, then a tap on the viewpager's page of the given frame. */
    static Dreamy_Edit editorFrom(Dream_Starts home, int frame) {
        home.findViewById(R.id.homepage_start_img).performClick();
        My_Dream_Viewpager pager = follow(home, My_Dream_Viewpager.class);
        pager.viewPager.setCurrentItem(frame, false);
        idle();
        // The pager also keeps neighbouring pages as children. The page showing is the one whose
        // left edge is at the scroll offset: frame 2 on a 1080-pixel-wide pager sits at left 2160
        // with scrollX 2160.
        for (int i = 0; i < pager.viewPager.getChildCount(); i++) {
            View page = pager.viewPager.getChildAt(i);
            if (page.getLeft() == pager.viewPager.getScrollX()) page.performClick();
        }
        return follow(pager, Dreamy_Edit.class);
    }

    /** Runs the action and closes the no-internet dialog it must show. */
    static Dialog noInternetShownBy(Runnable action) {
        action.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Make sure INTERNET is ON!", ((TextView) dialog.findViewById(R.id.dream_no_inter_txt)).getText().toString());
        dialog.findViewById(R.id.dream_no_inter_ok).performClick();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    /** A finger tap on the list item at the given adapter position. */
    static void tap(RecyclerView list, int position) {
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        // The item's centre in the list's coordinates: an item at left 0 with width 360 is tapped
        // at x 180.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // An UP at the same point 50 ms after the DOWN is a single tap to GestureDetector, which
        // RecyclerItemClickListener turns into onItemClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Serves a folder on the port the feed links name, as `python3 -m http.server` would. */
    void serveFeed(String folder) throws Exception {
        feedServer = HttpServer.create(new InetSocketAddress("localhost", 48731), 0);
        feedServer.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 tells HttpServer that no body follows, so neither a 404 nor an empty
            // file served with 200 sends a body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        feedServer.start();
    }
}
