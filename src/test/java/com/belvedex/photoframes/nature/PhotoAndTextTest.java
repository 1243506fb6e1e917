/*
 * Robolectric tests with native graphics drive the editor, Dreamy_Edit: the photo dialog's camera,
 * gallery and cancel choices, decoding of large picks, touch on the photo, and the text panel with
 * fonts, colour picker and text sticker. Photos reach the editor as real files made by writePng,
 * found through the Gallery provider's DATA column or through AppData.tempPhoto. The helper touch
 * builds multi-pointer events. Static state is shared with the app, so AppData.sharedBitmap must
 * be set before editor() to give a starting photo, and Gallery.path before each gallery result.
 */
package com.belvedex.photoframes.nature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The editor's photo dialog, touch, text panel, fonts, colour picker and stickers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAndTextTest extends AppTestBase {

    /** A gallery whose rows give the MediaStore DATA path that the test sets, or none. */
    public static class Gallery extends ContentProvider {
        /**
         * Every query reads this field, so a test sets it before sending a gallery result; null
         * gives a row with no path.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Always returns one row with only the DATA column, whatever URI, projection or
            // selection was asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Returning true lets Robolectric set the provider up; the other operations do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A phone whose memory holds a picked photo decoded at a quarter, but not at a third. */
    @Implements(value = BitmapFactory.class, callNativeMethodsByDefault = true)
    public static class LowMemoryBitmapFactory extends ShadowNativeBitmapFactory {
        /**
         * Any sample size below 4 fails as if memory ran out, so the editor gets a bitmap only
         * after raising the sample to 4 or more. The decode then goes on through decodeStream with
         * the same options.
         */
        @Implementation
        protected static Bitmap decodeFile(String path, BitmapFactory.Options options) throws Exception {
            if (options.inSampleSize < 4) throw new OutOfMemoryError();
            try (FileInputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }

    /**
     * Writes a blank PNG of size by size pixels; PNG is lossless, so the quality of 100 has no
     * effect.
     */
    static File writePng(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Requires the photo view to hold a BitmapDrawable.
     */
    static int photoWidth(Dreamy_Edit edit) {
        return ((BitmapDrawable) edit.touchImage.getDrawable()).getBitmap().getWidth();
    }

    static Dialog photoDialog(Dreamy_Edit edit) {
        edit.picImage.performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * xy holds one x,y pair per pointer, so (100,100,200,100) gives two pointers with IDs 0 and 1,
     * and an odd last value is ignored. The event goes straight to the view, so its coordinates
     * are local to that view. For ACTION_POINTER_DOWN the caller must put the pointer index into
     * the action.
     */
    static void touch(android.view.View view, int action, float... xy) {
        int pointers = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cameraAndGalleryPutTheirPictureInTheFrame() throws Exception {
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        // Makes an activity resolve for the capture intent, so the camera option has something to
        // start.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(capture, camera);
        Dreamy_Edit edit = editor(0);
        assertEquals(null, edit.touchImage.getDrawable());
        photoDialog(edit).findViewById(R.id.photo_camera_img).performClick();
        Intent request = shadowOf(edit).getNextStartedActivity();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output file is shared through a content provider whose authority is the package name
        // plus .provider.
        assertEquals(edit.getPackageName() + ".provider", output.getAuthority());
        // The picture is written to AppData.tempPhoto before the result arrives, because the
        // editor reads it from that file.
        writePng(AppData.tempPhoto, 120);
        shadowOf(edit).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(photoWidth(edit) > 0);
        // Once the photo is in the frame, the temporary file is deleted.
        assertFalse(AppData.tempPhoto.exists());

        // Registers Gallery under the authority named in the pick result's URI, so the editor's
        // query reaches it.
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Gallery.path = writePng(new File(edit.getCacheDir(), "picked.png"), 600).getPath();
        photoDialog(edit).findViewById(R.id.photo_gal_img).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        // Decoded smaller than the file (inSampleSize), larger than the camera's picture.
        assertTrue(photoWidth(edit) > 120 && photoWidth(edit) < 600);

        Dialog dialog = photoDialog(edit);
        dialog.findViewById(R.id.photo_cancel_img).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(shadows = LowMemoryBitmapFactory.class)
    public void galleryPhotoTooLargeForMemoryIsDecodedSmaller() throws Exception {
        Dreamy_Edit edit = editor(0);
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Gallery.path = writePng(new File(edit.getCacheDir(), "large.png"), 600).getPath();
        // Calls the result handler directly, with the request code read from the activity itself.
        edit.onActivityResult(edit.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        // The decode that succeeded was at a quarter: 600 / 4 = 150.
        assertEquals(150, photoWidth(edit));
    }

    @Test
    public void cancelledOrPathlessResultsLeaveThePhotoAsItWas() {
        AppData.sharedBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Dreamy_Edit edit = editor(0);
        // Cancelled camera and gallery results, and an OK pick whose row has a null path, must
        // each leave the photo alone.
        edit.onActivityResult(edit.REQUEST_CAMERA, Activity.RESULT_CANCELED, null);
        edit.onActivityResult(edit.REQUEST_PICK, Activity.RESULT_CANCELED, null);
        Robolectric.setupContentProvider(Gallery.class, "test.gallery");
        Gallery.path = null;
        edit.onActivityResult(edit.REQUEST_PICK, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.gallery/1")));
        // assertSame requires the very Bitmap object the editor started with, not an equal copy.
        assertSame(AppData.sharedBitmap, ((BitmapDrawable) edit.touchImage.getDrawable()).getBitmap());
    }

    @Test
    public void oneFingerDragsAndTwoFingersZoomThePhoto() {
        AppData.sharedBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Dreamy_Edit edit = editor(0);
        float[] values = new float[9];
        touch(edit.touchImage, MotionEvent.ACTION_DOWN, 10, 10);
        touch(edit.touchImage, MotionEvent.ACTION_MOVE, 40, 50);
        touch(edit.touchImage, MotionEvent.ACTION_UP, 40, 50);
        edit.touchImage.getImageMatrix().getValues(values);
        // A drag from (10,10) to (40,50) moves the image by 30 and 40, so it must start
        // untranslated.
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);
        touch(edit.touchImage, MotionEvent.ACTION_DOWN, 100, 100);
        // A second finger at (200,100), with its index 1 shifted into the action, starts 100 px
        // from the first.
        touch(edit.touchImage, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100);
        // Moving the second finger to 300 makes the gap 200, twice the first 100, so the scale
        // becomes 2.
        touch(edit.touchImage, MotionEvent.ACTION_MOVE, 100, 100, 300, 100);
        edit.touchImage.getImageMatrix().getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void textPanelTypesPicksAFontAndPutsOneStickerOnTheCanvas() {
        Dreamy_Edit edit = editor(0);
        RelativeLayout canvas = edit.findViewById(R.id.my_dream_edit_main_rel);
        edit.textImage.performClick();
        assertEquals(android.view.View.VISIBLE, edit.textLayout.getVisibility());
        edit.textEdit.setText("Forest");
        assertEquals("Forest", edit.previewText.getText().toString());
        // Position 2 is the third font, so the preview takes typefaceFont3; the next check makes
        // sure it differs from the first font.
        tap(edit.fontRecycler, 2);
        assertSame(edit.typefaceFont3, edit.previewText.getTypeface());
        assertNotEquals(edit.typefaceFont1, edit.typefaceFont3);
        edit.okImage.performClick();
        assertEquals(android.view.View.GONE, edit.textLayout.getVisibility());
        int forest = edit.currentSticker.bitmap.getWidth();
        // The sticker's bitmap must be exactly as wide as a fresh createTextBitmap of the same
        // text, colour and font.
        assertEquals(edit.createTextBitmap("Forest", Color.WHITE, edit.typefaceFont3).getWidth(), forest);
        edit.textEdit.setText("Forest glade");
        edit.okImage.performClick();
        assertTrue(edit.currentSticker.bitmap.getWidth() > forest);
        // Empty text falls back to Hello, still in the third font.
        edit.textEdit.setText("");
        edit.okImage.performClick();
        assertEquals(edit.createTextBitmap("Hello", Color.WHITE, edit.typefaceFont3).getWidth(), edit.currentSticker.bitmap.getWidth());
        // Three OK presses leave one text sticker on the canvas, so OK updates the sticker rather
        // than adding a new one.
        int stickers = 0;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            if (canvas.getChildAt(i) instanceof TextStickerView) stickers++;
        }
        assertEquals(1, stickers);
        edit.textImage.performClick();
        edit.cancelImage.performClick();
        assertEquals(android.view.View.GONE, edit.textLayout.getVisibility());
    }

    @Test
    public void pickedColourTintsThePreviewAndTheNextSticker() {
        Dreamy_Edit edit = editor(0);
        edit.textImage.performClick();
        edit.colorPickerImage.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's layout is built in code: its first child holds the swatches, where index 2
        // is red, and its second child closes the picker.
        LinearLayout root = (LinearLayout) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Color.RED, edit.previewText.getCurrentTextColor());
        root.getChildAt(1).performClick();
        assertFalse(picker.isShowing());
        edit.okImage.performClick();
        Bitmap sticker = edit.currentSticker.bitmap;
        boolean red = false;
        // Looks for one exact red pixel; the outer loop ends as soon as one is found.
        for (int x = 0; x < sticker.getWidth() && !red; x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                if (sticker.getPixel(x, y) == Color.RED) red = true;
            }
        }
        assertTrue(red);
    }

    @Test
    public void stickerDragsAndLosesItsBorderWhenTheCanvasIsTouched() {
        Dreamy_Edit edit = editor(0);
        // OK with no text typed still makes a sticker, which becomes the static activeSticker and
        // starts selected.
        edit.okImage.performClick();
        idle();
        TextStickerView sticker = edit.currentSticker;
        assertSame(sticker, TextStickerView.activeSticker);
        assertTrue(sticker.selected);
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        touch(sticker, MotionEvent.ACTION_MOVE, 60, 30);
        // The drag of (50,20) moves the sticker by the same amount from (0,0).
        assertEquals(50f, sticker.getX(), 0.01f);
        assertEquals(20f, sticker.getY(), 0.01f);
        RelativeLayout canvas = edit.findViewById(R.id.my_dream_edit_main_rel);
        // A touch near the canvas's far corner, away from the sticker, clears its selection.
        touch(canvas, MotionEvent.ACTION_DOWN, canvas.getWidth() - 10, canvas.getHeight() - 10);
        assertFalse(sticker.selected);
    }
}
