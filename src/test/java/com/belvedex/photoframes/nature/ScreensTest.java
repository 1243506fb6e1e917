/*
 * Robolectric tests follow the home screen into the editor, the creations list and preview, and
 * the free apps list. savedJpeg writes real JPEGs into the external folder that the creations
 * screen reads, and their modified times decide the order of the list.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTestBase {

    /**
     * Writes a blank square JPEG and sets its modified time in milliseconds. 1,000,000 and
     * 2,000,000 are whole seconds apart, so file systems that keep only seconds still order them.
     */
    static File savedJpeg(String name, int size, long modified) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Nature Photo Frames");
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void viewpagerPageOpensTheEditorWithThatFrame() {
        Dreamy_Edit edit = editor(5);
        assertEquals(5, DefaultSettings.defaultFrame);
        // Page index 5 counts from 0, so it opens the sixth frame, nature6.
        assertEquals(R.drawable.nature6, shadowOf(edit.frameMainImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void creationsListsSavedImagesNewestFirstAndOpensThePreview() throws Exception {
        File older = savedJpeg("Image-1.jpg", 40, 1_000_000L);
        File newer = savedJpeg("Image-2.jpg", 60, 2_000_000L);
        Dream_Starts home = home();
        home.findViewById(R.id.homepage_creation_img).performClick();
        Dreamy_Creations creations = follow(home, Dreamy_Creations.class);
        // Newest first: position 0 is the 60 px Image-2 and position 1 is the older 40 px Image-1.
        assertEquals(2, creations.creationsRecycler.getAdapter().getItemCount());
        tap(creations.creationsRecycler, 1);
        // Peek reads the started intent without removing it from the queue.
        Intent preview = shadowOf(creations).peekNextStartedActivity();
        assertEquals(older.getAbsolutePath(), preview.getStringExtra("final_image_path"));
        tap(creations.creationsRecycler, 0);
        Dream_Preview shown = follow(creations, Dream_Preview.class);
        Bitmap bitmap = ((BitmapDrawable) shown.previewImage.getDrawable()).getBitmap();
        assertEquals(60, bitmap.getWidth());
        assertEquals(newer.getAbsolutePath(), shown.getIntent().getStringExtra("final_image_path"));
    }

    @Test
    public void creationsWithNoFolderShowsAnEmptyScreen() {
        Dream_Starts home = home();
        home.findViewById(R.id.homepage_creation_img).performClick();
        // With nothing saved, the list must be empty.
        assertEquals(0, follow(home, Dreamy_Creations.class).creationsRecycler.getAdapter().getItemCount());
    }

    @Test
    public void freeAppsListsTheFreeFeedAndOpensAnAppsLink() throws Exception {
        serveFeed("stubs/feed");
        Dream_Starts home = home();
        waitFor(() -> AppLists.freeAppItems.size() > 0);
        home.findViewById(R.id.homepage_freeapps_img).performClick();
        dream_free_apps freeApps = follow(home, dream_free_apps.class);
        assertEquals(4, freeApps.freeAppsRecycler.getAdapter().getItemCount());
        // Lets the list lay out its rows, so findViewByPosition can return one.
        idle();
        TextView title = freeApps.freeAppsRecycler.getLayoutManager().findViewByPosition(1).findViewById(R.id.free_app_txt);
        assertEquals("Mountain Frames", title.getText().toString());
        tap(freeApps.freeAppsRecycler, 1);
        Intent open = shadowOf(freeApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The tapped row opens its link with a plain view intent.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.naturefeed.app5", open.getDataString());
    }
}
