/*
 * Each test opens the editor through the app's own screens from the launcher, so the loading
 * screen's ad and the chosen frame reach it as they would in use. Native graphics mode gives
 * bitmaps real pixels, which the save test reads back from the written JPEG.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The editor's layout, frame list, save, rate and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTestBase {

    /**
     * One colour throughout, so any pixel sampled where the photo shows must be that colour.
     */
    static Bitmap solidPhoto(int color) {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    static boolean previewStarted(Dreamy_Edit edit) {
        // peek leaves the intent queued, so a later follow can still take it.
        Intent next = shadowOf(edit).peekNextStartedActivity();
        return next != null && next.getComponent() != null && next.getComponent().getClassName().equals(Dream_Preview.class.getName());
    }

    @Test
    public void editorOpensWithItsCanvasAndPanelsClosed() {
        Dreamy_Edit edit = editor(0);
        assertEquals(Dreamy_Edit.screenWidth, edit.findViewById(R.id.my_dream_edit_main_rel).getHeight());
        assertEquals(View.GONE, edit.textLayout.getVisibility());
        assertEquals(View.GONE, edit.frameRecycler.getVisibility());
        assertEquals("Dream", edit.previewText.getText().toString());
    }

    @Test
    public void frameListPositionPutsThatFrameOnTheCanvas() {
        Dreamy_Edit edit = editor(0);
        edit.frameImage.performClick();
        assertEquals(View.VISIBLE, edit.frameRecycler.getVisibility());
        assertEquals(20, edit.frameRecycler.getAdapter().getItemCount());
        tap(edit.frameRecycler, 2);
        // Position 2 is the third frame; getCreatedFromResId tells which resource the shown
        // drawable was made from.
        assertEquals(R.drawable.nature3, shadowOf(edit.frameMainImage.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, edit.frameRecycler.getVisibility());
        // Two more clicks open and then close the list, so the frame icon toggles it.
        edit.frameImage.performClick();
        edit.frameImage.performClick();
        assertEquals(View.GONE, edit.frameRecycler.getVisibility());
    }

    @Test
    public void saveWritesTheCanvasAndOpensThePreviewAfterTheLoadingScreensAd() {
        // Green, so the photo can be told apart from the frame's red in the saved file; it must be
        // set before the editor opens.
        AppData.sharedBitmap = solidPhoto(Color.rgb(30, 160, 60));
        Dreamy_Edit edit = editor(0);
        edit.textImage.performClick();
        edit.okImage.performClick();
        edit.saveImage.performClick();
        // With the loading screen's ad present, the preview does not start at once; follow idles
        // the looper, and after that the preview's intent is there.
        assertFalse(previewStarted(edit));
        String path = follow(edit, Dream_Preview.class).getIntent().getStringExtra("final_image_path");
        assertTrue(path.matches(".*/Nature Photo Frames/Image-\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        int side = Dreamy_Edit.screenWidth;
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
        // Samples one pixel at mid-width a fifth of the side above the bottom, where the photo
        // shows, and one pixel 5 pixels in from the bottom-right corner, on the frame. For a 1080
        // side these are (540, 864) and (1075, 1075).
        int photo = saved.getPixel(side / 2, side - side / 5), frame = saved.getPixel(side - 5, side - 5);
        // JPEG shifts colours a little, so ranges are checked rather than the exact 30, 160, 60.
        assertTrue(Color.green(photo) > 130 && Color.red(photo) < 70);
        assertTrue(Color.red(frame) > 200 && Color.green(frame) < 90);
        assertFalse(edit.currentSticker.selected);
        // That ad is used up and the editor made none of its own: the next save opens the preview at once.
        edit.saveImage.performClick();
        assertTrue(previewStarted(edit));
    }

    @Test
    public void saveThatCannotWriteSaysSoAndOpensNoPreview() {
        Dreamy_Edit edit = editor(0);
        // Removing the editor's folder makes the write fail; delete succeeds only on an empty
        // directory, so this also shows that nothing was saved yet.
        assertTrue(edit.appFolder.delete());
        edit.saveImage.performClick();
        idle();
        assertFalse(previewStarted(edit));
        assertEquals("Image not saved!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editorsOwnAdOpensThePreviewWhenTheLoadingScreenLeftNone() {
        // Offline only while the launcher runs, so no ad is loaded there. The device is back
        // online before the editor opens, so the save uses the editor's own interstitialAd.
        setOnline(false);
        Dream_Loading loading = launcher();
        setOnline(true);
        Dreamy_Edit edit = editorFrom(homeFrom(loading), 0);
        edit.saveImage.performClick();
        assertFalse(previewStarted(edit));
        assertTrue(new File(follow(edit, Dream_Preview.class).getIntent().getStringExtra("final_image_path")).isFile());
        // Once that ad has run its course, the editor's field is null again.
        assertNull(edit.interstitialAd);
    }

    @Test
    public void offlineSaveWithoutAPhotoWritesAJpegAndOpensThePreviewAtOnce() {
        setOnline(false);
        Dreamy_Edit edit = editor(0);
        edit.saveImage.performClick();
        assertTrue(previewStarted(edit));
        assertEquals(Dreamy_Edit.screenWidth, BitmapFactory.decodeFile(edit.finalImagePath).getWidth());
    }

    @Test
    public void rateOpensTheMarketOnlineAndTheNoInternetDialogOffline() {
        Dreamy_Edit edit = editor(0);
        edit.ratingImage.performClick();
        assertEquals("market://details?id=" + edit.getPackageName(), shadowOf(edit).getNextStartedActivity().getDataString());
        setOnline(false);
        Dreamy_Edit offline = editor(0);
        noInternetShownBy(() -> offline.ratingImage.performClick());
    }

    @Test
    public void backAsksBeforeLeaving() {
        Dreamy_Edit edit = editor(0);
        edit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.my_dream_alert_txt)).getText().toString());
        // Cancel closes the dialog and keeps the editor open; the second back press leaves through
        // the exit button.
        dialog.findViewById(R.id.my_dream_alert_btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(edit.isFinishing());
        edit.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dream_alert_btn_exit).performClick();
        assertTrue(edit.isFinishing());
    }
}
