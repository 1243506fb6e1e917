/*
 * Robolectric tests drive the home screen, Dream_Starts, through AppTestBase helpers: its toolbar,
 * icon size and banner, the rate, share and more buttons online and offline, the exit dialogs and
 * the storage permission loop. The feed tests read AppLists.appItems and AppLists.freeAppItems,
 * which are static lists filled after home() returns, so they poll with waitFor before asserting.
 * Dialogs are read with ShadowDialog.getLatestDialog, so each lookup must come right after the
 * action that opens it.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    @Test
    public void homeShowsItsIconsToolbarAndBanner() {
        Dream_Starts home = home();
        idle();
        // The mask makes the check pass whatever other display flags are set, as long as the up
        // arrow is shown.
        assertTrue((home.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The share icon's width is a seventh of the static screen width, by integer division: 720
        // px gives 102.
        assertEquals(Dream_Starts.screenWidth / 7, home.findViewById(R.id.homepage_sahre_img).getLayoutParams().width);
        FrameLayout adFrame = home.findViewById(R.id.dream_home_adframe);
        // Online, the banner is the frame's first child; the offline test below expects the frame
        // to stay empty.
        assertTrue(adFrame.getChildAt(0) instanceof AdView);
    }

    @Test
    public void rateShareAndMoreStartTheirIntentsOnline() {
        Dream_Starts home = home();
        home.findViewById(R.id.homepage_rating_img).performClick();
        // getNextStartedActivity removes the intent it returns, so each later call sees only what
        // the next click started.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.homepage_sahre_img).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's text must end with
        // this package's details query.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
        home.findViewById(R.id.homepage_more_img).performClick();
        assertEquals("market://search?q=pub:Example+Publisher", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlinePathsShowTheNoInternetDialog() {
        // Set before home() so the screen starts offline and adds no banner.
        setOnline(false);
        Dream_Starts home = home();
        assertEquals(0, ((FrameLayout) home.findViewById(R.id.dream_home_adframe)).getChildCount());
        for (int id : new int[]{R.id.homepage_rating_img, R.id.homepage_sahre_img, R.id.homepage_more_img, R.id.homepage_freeapps_img}) {
            noInternetShownBy(() -> home.findViewById(id).performClick());
        }
        // Robolectric records a requestPermissions call as a started activity with this action, so
        // the screen has asked for a permission by now.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        // Back opens the exit dialog instead of finishing. Cancel only dismisses it, and a second
        // back builds a dialog that getLatestDialog finds again.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Thanks!", ((TextView) exit.findViewById(R.id.my_dream_exit_main_txt)).getText().toString());
        exit.findViewById(R.id.my_dream_exit_btn_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dream_exit_btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitDialogShowsTheFeedsUninstalledApps() throws Exception {
        serveFeed("stubs/feed");
        PackageInfo installed = new PackageInfo();
        // Each installed package drops its feed entry: one installed leaves 9 exit apps here, and
        // three leave 7 in the next test.
        installed.packageName = "com.example.naturefeed.app2";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        Dream_Starts home = home();
        // Both lists fill only after home() returns, so asserting any earlier would find them
        // empty.
        waitFor(() -> AppLists.appItems.size() > 0 && AppLists.freeAppItems.size() > 0);
        assertEquals(9, AppLists.appItems.size());
        assertEquals("Garden Frames", AppLists.appItems.get(1).getTitle());
        // The Toolbar's arrow opens the same dialog as back.
        for (int i = 0; i < home.toolbar.getChildCount(); i++) {
            // The navigation arrow has no ID, so it is found by type as an ImageButton child of
            // the Toolbar.
            if (home.toolbar.getChildAt(i) instanceof ImageButton) home.toolbar.getChildAt(i).performClick();
        }
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("Lake Frames", ((TextView) exit.findViewById(R.id.apptxt1)).getText().toString());
        assertEquals("Snow Frames", ((TextView) exit.findViewById(R.id.apptxt8)).getText().toString());
        // Slots are numbered from 1, so appimg3 opens the link at appItems index 2.
        exit.findViewById(R.id.appimg3).performClick();
        assertEquals(AppLists.appItems.get(2).getLink(), shadowOf(home).getNextStartedActivity().getDataString());
        exit.findViewById(R.id.close).performClick();
        assertFalse(exit.isShowing());
        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exitapp).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exitFeedWithFewerThanEightUsableAppsLeavesTheDefaults() throws Exception {
        serveFeed("stubs/feed");
        // Installing app1 to app3 leaves 7 usable exit apps, fewer than the eight slots, so the
        // dialog keeps its layout's empty text and unclickable images.
        for (int i = 1; i <= 3; i++) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.naturefeed.app" + i;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        }
        Dream_Starts home = home();
        waitFor(() -> AppLists.appItems.size() > 0);
        assertEquals(7, AppLists.appItems.size());
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals("", ((TextView) exit.findViewById(R.id.apptxt1)).getText().toString());
        assertFalse(exit.findViewById(R.id.appimg1).hasOnClickListeners());
    }

    @Test
    public void feedEntryMissingATagAddsNoneOfThatResponse() throws Exception {
        // Copies the feed under target with the first appicon element cut from exit_apps.xml and
        // free_apps.xml unchanged. REPLACE_EXISTING lets the copy succeed when the folder is left
        // over from an earlier run.
        File folder = new File("target/feed-missing-tag");
        folder.mkdirs();
        String feed = new String(Files.readAllBytes(new File("stubs/feed/exit_apps.xml").toPath()), "UTF-8");
        Files.write(new File(folder, "exit_apps.xml").toPath(), feed.replaceFirst("<appicon>[^<]*</appicon>", "").getBytes("UTF-8"));
        Files.copy(new File("stubs/feed/free_apps.xml").toPath(), new File(folder, "free_apps.xml").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        serveFeed(folder.getPath());
        home();
        // Only the free list is awaited, because one exit entry without its icon tag must leave
        // the whole exit list empty while the free list still gets its 4.
        waitFor(() -> AppLists.freeAppItems.size() > 0);
        assertEquals(4, AppLists.freeAppItems.size());
        assertEquals(0, AppLists.appItems.size());
    }

    @Test
    public void deniedStoragePermissionAsksUntilGrantedOrExit() {
        Dream_Starts home = home();
        // Calls the result callback directly with a storage denial, so no real request is needed.
        home.onRequestPermissionsResult(0, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Storage Permission Required..!", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
        // Back from settings, still denied: asked again; Exit finishes.
        home.onResume();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The identity check requires a new AlertDialog on each resume, not the first one shown
        // again.
        assertTrue(again != dialog && again.isShowing());
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(home.isFinishing());
    }
}
