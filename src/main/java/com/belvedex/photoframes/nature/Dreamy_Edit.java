/*
 * Lets the user build a square picture from a photo, one of twenty nature frame overlays and an
 * optional text sticker, then saves it as a JPEG and opens a preview screen with its path.
 * onCreate sizes the views from the screen metrics and installs every click and touch handler. The
 * photo comes from AppData.sharedBitmap at start, or later from the camera or gallery through
 * onActivityResult. The camera handler, onActivityResult and deleteTempPhoto share one temporary
 * file through AppData.tempPhoto. Saving captures mainLayout, writes it with saveBitmapToFile,
 * registers it with the media store, and may show an interstitial whose close handler opens the
 * preview.
 */
package com.belvedex.photoframes.nature;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Dreamy_Edit extends Activity {
    ImageView touchImage, frameMainImage;
    public static Context appContext;
    FrameAdapter frameAdapter;
    RecyclerView frameRecycler;
    NetworkHelper connectivityHelper;
    /**
     * Filled from the display metrics in onCreate and used to size the views and dialogs; being
     * static, they hold the values of the most recently created instance.
     */
    static int screenWidth, screenHeight;
    DisplayMetrics displayMetrics;
    /**
     * Twenty frame drawables; a frame recycler position and DefaultSettings.defaultFrame are both
     * used directly as indexes here, so each must stay within 0 to 19.
     */
    int[] frameResIds;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; the
     * two values only need to differ from each other.
     */
    int REQUEST_PICK = 35;
    int REQUEST_CAMERA = 12;
    Bitmap photoBitmap, defaultBitmap, finalBitmap;
    /**
     * Bitmap of the most recent text sticker, rebuilt from the preview text, colour and typeface
     * each time OK is pressed in the text panel.
     */
    public static Bitmap textBitmap;
    ImageView colorPickerImage, saveImage, ratingImage, cameraImage, galleryImage;
    public static LinearLayout optionsLayout;
    Animation pulseAnimation;
    boolean isOnline, hasInternet;
    TextView exitText, previewText, noInternetText;
    Button exitButton, cancelButton, okButton;
    String appFolderPath, textContent, finalImagePath;
    File appFolder, savedFile, photoFile, externalDir;
    String[] fontSamples;
    InputMethodManager inputManager;
    Dialog exitDialog, noInternetDialog;
    RecyclerView fontRecycler;
    long timestamp;
    int frameIndex, sdkVersion;
    Boolean isHoneycombOrNewer;
    /**
     * Shadow settings and text colour passed to createTextBitmap; textColor starts as white and
     * the colour picker callbacks change it.
     */
    int shadowRadius, shadowDx = 1, shadowDy = 1, textColor = Color.WHITE;
    Intent previewIntent;
    ImageView okImage, cancelImage, picImage, frameImage, textImage;
    NetworkHelper networkHelper;
    Typeface currentFont, typefaceFont1, typefaceFont2, typefaceFont3, typefaceFont4, typefaceFont5, typefaceFont6, typefaceFont7, typefaceFont8, typefaceFont9;
    public RelativeLayout textLayout, ratingLayout, picLayout, frameLayout, textButtonLayout;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    TextWatcher textWatcher;
    EditText textEdit;
    ArrayList<FrameItem> frameItems;
    LinearLayout textOptionsLayout;
    /**
     * The sticker added by the last OK in the text panel; the next OK removes this one before it
     * adds its replacement, so this flow keeps one text sticker at a time.
     */
    TextStickerView currentSticker;
    /**
     * The square area that holds the photo, the frame overlay and the stickers; the save button
     * writes its drawing cache to disk.
     */
    private static RelativeLayout mainLayout;
    /**
     * File URI of the temporary camera photo, built when the camera option is chosen.
     */
    Uri cameraUri;
    int adShownCount;
    boolean adClosed = false;

    /**
     * Publishes a saved file to the gallery in two steps: insertImage adds it to the MediaStore
     * images table, then a media scanner broadcast asks the system to index the file at its path.
     * A missing file is refused with IllegalArgumentException, and a FileNotFoundException from
     * insertImage becomes IllegalStateException, so callers see unchecked exceptions only.
     */
    public static void addImageToGallery(Context context, File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("file should not be null");
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e1) {
            throw new IllegalStateException("File couldn't be found");
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * Adds a MediaStore row that points at an existing JPEG by its path, stamped with the current
     * time as DATE_TAKEN. The Uri returned by insert is ignored, so a failed insert is not
     * reported to the caller.
     */
    public static void insertImageRecord(String path, Context mContext) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.MediaColumns.DATA, path);
        mContext.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
    }

    /**
     * Opens the colour picker starting from the current textColor. Both the live-change and the
     * final-selection callbacks store the colour and recolour the preview text, so the sticker
     * built on OK uses whichever colour was shown last.
     */
    private void showColorPicker() {

        ColorPickerDialog.ColorSelectListener listener = new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorChanged(int color) {
                textColor = color;
                previewText.setTextColor(textColor);

            }

            @Override
            public void onColorSelected(int color, Boolean selected) {
                textColor = color;
                previewText.setTextColor(textColor);
            }
        };
        new ColorPickerDialog(this, textColor, listener).show();

    }

    /**
     * Renders one line of text into a new ARGB bitmap at text size 80, using the given colour and
     * typeface with anti-aliasing. With shadowRadius at its initial 0, Paint draws no shadow
     * layer. The result is what TextStickerView receives when OK is pressed.
     */
    public Bitmap createTextBitmap(String text, int color, Typeface font) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(80);
        textPaint.setColor(color);
        textPaint.setTypeface(font);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint
                .setShadowLayer(shadowRadius, shadowDx, shadowDy, Color.BLACK);
        textPaint.setAntiAlias(true);

        // Bitmap sized to the text plus padding, text drawn on its baseline
        float baseline = -textPaint.ascent();
        // The padding is 25 on each side and 15 above and below. If, say, the text measures 200
        // with ascent -74 and descent 20, the bitmap is 250 by 124 (74 + 20 + 30).
        int width = (int) (textPaint.measureText(text) + 25f * 2);
        int height = (int) (baseline + textPaint.descent() + 15f * 2);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The text starts at x = 0 and its top sits at y = 0, so all the padding ends up on the
        // right and at the bottom.
        canvas.drawText(text, 0, baseline, textPaint);
        return bmp;
    }

    /**
     * The bitmap is written as a JPEG at quality 100. If the write fails, the partial file is
     * deleted and IllegalStateException is thrown.
     */
    public File saveBitmapToFile(File file, Bitmap bmp) {
        // A null bitmap is refused before the file is opened, so no empty file is created for it.
        if (bmp == null) {
            throw new IllegalArgumentException("bmp should not be null");
        }
        // try-with-resources closes the stream before the catch runs, so the delete there acts on
        // a closed file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, not by throwing, so it is turned into
            // an IOException to reach the same delete-and-rethrow path.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written");
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw new IllegalStateException("File couldn't be written", e);
        }
        return file;
    }

    /**
     * Shows a modal notice that there is no connection. The OK button is the only way to close it,
     * since the dialog is made non-cancelable.
     */
    public void showNoInternetDialog() {

        noInternetDialog = new Dialog(this);
        noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        noInternetDialog.setContentView(R.layout.dream_no_inter_alert);
        // The width is five sixths of the screen, e.g. 1080 / 1.2 = 900 pixels; the height follows
        // the content.
        noInternetDialog.getWindow().setLayout((int) (screenWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        noInternetDialog.show();
        noInternetDialog.setCancelable(false);
        noInternetText = noInternetDialog.findViewById(R.id.dream_no_inter_txt);
        noInternetText.setText("Make sure INTERNET is ON!");
        okButton = noInternetDialog.findViewById(R.id.dream_no_inter_ok);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noInternetDialog.dismiss();
            }
        });
    }

    /**
     * Deletes the temporary camera file at the root of external storage, the same name the camera
     * handler gives AppData.tempPhoto. The fields externalDir and photoFile are overwritten each
     * time. If no file exists, nothing happens.
     */
    public void deleteTempPhoto() {
        externalDir = new File(Environment.getExternalStorageDirectory()
                + File.separator);
        photoFile = new File(externalDir, "photo_frame.jpg");

        if (photoFile.exists())
            photoFile.delete();
    }

    /**
     * Receives the camera and gallery results. On success each branch decodes a bitmap into
     * photoBitmap, shows it in touchImage and attaches a fresh ImageTouchListener so the new photo
     * can be moved. A cancelled result skips both branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera wrote its image to AppData.tempPhoto through EXTRA_OUTPUT, so the file is
            // read back here rather than from the returned Intent.
            Uri selectedImage = Uri.fromFile(AppData.tempPhoto);
            try {
                photoBitmap = MediaStore.Images.Media
                        .getBitmap(appContext.getContentResolver(), selectedImage);

            } catch (Exception e) {
                e.printStackTrace();
                photoBitmap = null;
            }
            // If getBitmap threw, the earlier photo stays as it is and the temp file is kept.
            if (photoBitmap != null) {
                touchImage.setImageBitmap(photoBitmap);
                touchImage.setOnTouchListener(new ImageTouchListener());
                deleteTempPhoto();
            }

        }
        // The gallery Uri is resolved to a file path through the DATA column, and the file is then
        // decoded from that path.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            String filePath = null;
            Cursor cursor = null;

            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // If the query returns a null cursor or the Uri is null, the exception is caught
                // below while filePath is still null, so the retry is skipped and the current
                // photo stays.
                cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
                cursor.close();
                final BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size above 1 makes the decoder produce a smaller bitmap than the file,
                // which limits memory use for large camera images.
                options.inSampleSize = 3;
                if (filePath != null) {
                    photoBitmap = BitmapFactory.decodeFile(filePath, options);
                    touchImage.setImageBitmap(photoBitmap);
                    touchImage.setOnTouchListener(new ImageTouchListener());
                }


            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                // The cursor may still be open if the failure came before the close in the try
                // block.
                if (cursor != null) cursor.close();
                // Retry with a smaller sample size
                if (filePath != null) {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 4 decodes a quarter of each side, e.g. a 4000 x 3000 photo
                    // becomes 1000 x 750, or 1/16 of the pixels.
                    options.inSampleSize = 4;
                    photoBitmap = BitmapFactory.decodeFile(filePath, options);
                    touchImage.setImageBitmap(photoBitmap);
                    touchImage.setOnTouchListener(new ImageTouchListener());
                }
            }

        }
        // The photo button icon is reset after every result, including a cancelled one.
        picImage.setImageResource(R.drawable.pic);
    }

    /**
     * Back does not call super, so the activity stays open until Exit is tapped in the dialog. The
     * temporary camera file is deleted before the dialog is shown, whichever button is chosen.
     */
    @Override
    public void onBackPressed() {
        if (AppData.tempPhoto != null && AppData.tempPhoto.exists()) {
            AppData.tempPhoto.delete();
        }
        if (AppData.tempPhoto != null && AppData.tempPhoto.exists()) {
            AppData.tempPhoto.delete();
        }
        // The dialog is non-cancelable, so Cancel is the only way back to the editor without
        // exiting.
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.my_dream_alert);
        exitDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        exitDialog.show();
        exitDialog.setCancelable(false);
        exitText = exitDialog
                .findViewById(R.id.my_dream_alert_txt);
        exitText.setText("Do you want to exit?");
        cancelButton = exitDialog
                .findViewById(R.id.my_dream_alert_btn_cancel);
        cancelButton.setText("Cancel");
        exitButton = exitDialog
                .findViewById(R.id.my_dream_alert_btn_exit);
        exitButton.setText("Exit");

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static active sticker is cleared before finishing so it does not outlive
                // this screen.
                TextStickerView.activeSticker = null;
                Dreamy_Edit.this.finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.cancel();
            }
        });

    }

    /**
     * Sets up the editor. The order matters: screen metrics come first because almost every size
     * below is derived from them, and appContext must be set before the photo dialog and
     * FileProvider code can use it. The initial frame, photo, font, sample text and both recyclers
     * are prepared here, and every button handler is installed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dream_edit);

        displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        connectivityHelper = new NetworkHelper(Dreamy_Edit.this);
        isOnline = connectivityHelper.isConnected();

        // Scales the save button from 100% to 90% about its centre over 200 ms, then reverses,
        // repeating forever, so the button keeps pulsing.
        pulseAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        pulseAnimation.setDuration(200);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        // Load a local interstitial only when the loading screen did not leave one
        if (isOnline) {
            if (Dream_Loading.interstitialAd == null) {
                interstitialAd = new InterstitialAd(Dreamy_Edit.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.Dream_Save));
                try {
                    adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {

                        // The local ad clears itself once closed, so it is shown at most once;
                        // later saves find it null and open the preview directly.
                        interstitialAd = null;
                        // finalImagePath was set by the save handler before the ad was shown, so
                        // the preview receives the just-saved file.
                        previewIntent = new Intent(Dreamy_Edit.this, Dream_Preview.class);
                        previewIntent.putExtra("final_image_path", finalImagePath);
                        startActivity(previewIntent);
                    }
                });

            }
        }
        textLayout = findViewById(R.id.my_dream_text_rel);
        // The text panel takes five sixths of the screen height, e.g. 1920 - 320 = 1600 pixels.
        textLayout.getLayoutParams().height = screenHeight - screenHeight / 6;
        TextStickerView.activeSticker = null;
        appContext = Dreamy_Edit.this;
        frameResIds = new int[]{R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5, R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10, R.drawable.nature11, R.drawable.nature12, R.drawable.nature13, R.drawable.nature14, R.drawable.nature15, R.drawable.nature16, R.drawable.nature17, R.drawable.nature18, R.drawable.nature19, R.drawable.nature20};
        frameItems = new ArrayList<FrameItem>();
        // One FrameItem per drawable, in the same order, so a position in the frame recycler is
        // also an index into frameResIds.
        for (int i = 0; i < frameResIds.length; i++) {
            FrameItem frameItem = new FrameItem(frameResIds[i]);
            frameItems.add(frameItem);
        }
        networkHelper = new NetworkHelper(getApplicationContext());
        hasInternet = networkHelper.isConnected();
        // Saved images go into a folder named after the app at the root of external storage.
        appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.Dream_App_Name);
        appFolder = new File(appFolderPath);
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        sdkVersion = Build.VERSION.SDK_INT;
        isHoneycombOrNewer = sdkVersion >= Build.VERSION_CODES.HONEYCOMB;
        // The same folder path is deleted and then created again. File.delete removes a directory
        // only when it is empty, so a folder that already holds saved images survives, and mkdirs
        // simply finds it present.
        savedFile = new File(Environment.getExternalStorageDirectory() + "/"
                + getString(R.string.Dream_App_Name));
        if (savedFile.exists()) {
            savedFile.delete();
        }
        savedFile.mkdirs();
        touchImage = findViewById(R.id.my_dream_edit_main_touch);
        frameMainImage = findViewById(R.id.my_dream_edit_main_frame);
        optionsLayout = findViewById(R.id.my_dream_edit_options);
        picImage = findViewById(R.id.my_dream_text_pic_img);
        picLayout = findViewById(R.id.my_dream_text_pic_rel);
        // Each bottom button cell is a sixth of the screen height and its icon an eighth, e.g. 320
        // and 240 pixels on a 1920-pixel-tall screen.
        picLayout.getLayoutParams().height = screenHeight / 6;
        picLayout.getLayoutParams().width = screenHeight / 6;
        picImage.getLayoutParams().height = screenHeight / 8;
        picImage.getLayoutParams().width = screenHeight / 8;
        frameImage = findViewById(R.id.my_dream_text_frame_img);
        frameLayout = findViewById(R.id.my_dream_text_frame_rel);
        frameLayout.getLayoutParams().height = screenHeight / 6;
        frameLayout.getLayoutParams().width = screenHeight / 6;
        frameImage.getLayoutParams().height = screenHeight / 8;
        frameImage.getLayoutParams().width = screenHeight / 8;
        textImage = findViewById(R.id.my_dream_text_txt);
        textButtonLayout = findViewById(R.id.my_dream_text_lin);
        textButtonLayout.getLayoutParams().height = screenHeight / 6;
        textButtonLayout.getLayoutParams().width = screenHeight / 6;
        textImage.getLayoutParams().height = screenHeight / 8;
        textImage.getLayoutParams().width = screenHeight / 8;
        saveImage = findViewById(R.id.my_dream_save);
        ratingImage = findViewById(R.id.my_dream_text_rating_img);
        ratingLayout = findViewById(R.id.my_dream_text_rating_rel);
        ratingLayout.getLayoutParams().height = screenHeight / 6;
        ratingLayout.getLayoutParams().width = screenHeight / 6;
        ratingImage.getLayoutParams().height = screenHeight / 8;
        ratingImage.getLayoutParams().width = screenHeight / 8;
        saveImage.getLayoutParams().height = screenHeight / 6;
        saveImage.getLayoutParams().width = screenHeight / 6;
        // The pulsing animation starts as soon as the button exists and keeps running for the life
        // of the view.
        saveImage.startAnimation(pulseAnimation);
        optionsLayout.getLayoutParams().height = screenHeight;
        frameRecycler = findViewById(R.id.my_dream_edit_recycler);
        // The first font is the default until one is picked in the font list.
        currentFont = Typeface.createFromAsset(getAssets(), "dream_fonts/font1.TTF");
        mainLayout = findViewById(R.id.my_dream_edit_main_rel);
        mainLayout.getLayoutParams().width = screenWidth;
        // The editing area is a square as wide as the screen, so the saved picture is that many
        // pixels on each side, e.g. 1080 x 1080.
        mainLayout.getLayoutParams().height = screenWidth;
        // Touching an empty part of the canvas deselects every text sticker. Returning false
        // leaves the event unconsumed.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                for (int i = 0; i < mainLayout.getChildCount(); i++) {
                    View view = mainLayout.getChildAt(i);
                    if (view instanceof TextStickerView) {
                        ((TextStickerView) view).deselectAll();
                    }
                }
                return false;
            }
        });
        // The starting frame index comes from DefaultSettings and must be a valid index into
        // frameResIds.
        frameIndex = DefaultSettings.defaultFrame;
        frameMainImage.setImageResource(frameResIds[frameIndex]);
        // The photo handed over in AppData.sharedBitmap is both the current and the default photo.
        // If it is null, touchImage stays empty and gets no touch listener until a photo is
        // chosen.
        photoBitmap = defaultBitmap = AppData.sharedBitmap;
        if (photoBitmap != null) {
            touchImage.setImageBitmap(photoBitmap);
            touchImage.setOnTouchListener(new ImageTouchListener());
        }
        typefaceFont1 = Typeface.createFromAsset(getAssets(), "dream_fonts/font1.TTF");
        typefaceFont2 = Typeface.createFromAsset(getAssets(), "dream_fonts/font2.TTF");
        typefaceFont3 = Typeface.createFromAsset(getAssets(), "dream_fonts/font3.ttf");
        typefaceFont4 = Typeface.createFromAsset(getAssets(), "dream_fonts/font4.ttf");
        typefaceFont5 = Typeface.createFromAsset(getAssets(), "dream_fonts/font5.ttf");
        typefaceFont6 = Typeface.createFromAsset(getAssets(), "dream_fonts/font6.ttf");
        typefaceFont7 = Typeface.createFromAsset(getAssets(), "dream_fonts/Mahdalena.otf");
        typefaceFont8 = Typeface.createFromAsset(getAssets(), "dream_fonts/font8.ttf");
        typefaceFont9 = Typeface.createFromAsset(getAssets(), "dream_fonts/font9.ttf");
        textOptionsLayout = findViewById(R.id.text_options_lin);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(15, 15, 15, 15);
        params.width = screenWidth - screenWidth / 3;
        params.height = screenHeight - screenHeight / 4;
        params.gravity = Gravity.CENTER;
        previewText = findViewById(R.id.text_options_preview_text);
        textEdit = findViewById(R.id.text_options_edit_name);
        textEdit.setText("Dream");
        // Places the cursor after the sample text so typing continues from the end.
        textEdit.setSelection(textEdit.getText().length());
        fontRecycler = findViewById(R.id.text_options_recycler);
        // One sample for each of the nine typefaces, in the order of the two font switches.
        fontSamples = new String[]{"Dream", "Dream", "Dream", "Dream", "Dream", "Dream", "Dream", "Dream", "Dream"};
        colorPickerImage = findViewById(R.id.text_options_colorpicker_img);
        colorPickerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showColorPicker();
            }
        });
        // The adapter gets screenHeight as its item height and screenWidth as its width.
        fontAdapter = new FontAdapter(appContext, fontSamples, screenHeight, screenWidth);
        fontRecycler.setAdapter(fontAdapter);
        fontRecycler.setHasFixedSize(true);
        // One row laid out horizontally, so the font samples scroll sideways.
        fontRecycler.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        fontRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                fontRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The chosen position is stored under "spin" with commit, which writes
                // synchronously before the typeface is switched.
                prefs = getApplicationContext().getSharedPreferences("PROJECT_NAME", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
                prefsEditor.putInt("spin", position);
                prefsEditor.commit();
                // Positions 0 to 8 map to typefaceFont1 to typefaceFont9, matching the order used
                // in bindFontItem; any other position changes nothing.
                switch (position) {
                    case 0:
                        currentFont = typefaceFont1;
                        previewText.setTypeface(typefaceFont1);
                        break;

                    case 1:
                        currentFont = typefaceFont2;
                        previewText.setTypeface(typefaceFont2);
                        break;

                    case 2:
                        currentFont = typefaceFont3;
                        previewText.setTypeface(typefaceFont3);
                        break;
                    case 3:
                        currentFont = typefaceFont4;
                        previewText.setTypeface(typefaceFont4);
                        break;
                    case 4:
                        currentFont = typefaceFont5;
                        previewText.setTypeface(typefaceFont5);
                        break;
                    case 5:
                        currentFont = typefaceFont6;
                        previewText.setTypeface(typefaceFont6);
                        break;

                    case 6:
                        currentFont = typefaceFont7;
                        previewText.setTypeface(typefaceFont7);
                        break;

                    case 7:
                        currentFont = typefaceFont8;
                        previewText.setTypeface(typefaceFont8);
                        break;
                    case 8:
                        currentFont = typefaceFont9;
                        previewText.setTypeface(typefaceFont9);
                        break;


                    default:
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // "Dream" was set above, before the watcher was added, so the preview is filled here by
        // hand.
        previewText.setText(textEdit.getText().toString());
        // The preview shows the default font until a font is picked.
        previewText.setTypeface(currentFont);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is copied to the preview, which is what OK reads the sticker text
                // from.
                previewText.setText(textEdit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        textEdit.addTextChangedListener(textWatcher);
        previewText = findViewById(R.id.text_options_preview_text);
        okImage = findViewById(R.id.text_options_ok_img);
        cancelImage = findViewById(R.id.text_options_cancel_img);
        okImage.getLayoutParams().width = screenHeight / 10;
        okImage.getLayoutParams().height = screenHeight / 10;
        cancelImage.getLayoutParams().width = screenHeight / 10;
        cancelImage.getLayoutParams().height = screenHeight / 10;
        okImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden only when some view has focus, since its window
                // token is needed.
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Existing stickers are deselected before the new one is added.
                for (int i = 0; i < mainLayout.getChildCount(); i++) {
                    View view = mainLayout.getChildAt(i);
                    if (view instanceof TextStickerView) {
                        ((TextStickerView) view).deselectAll();
                    }
                }
                textContent = previewText.getText().toString();
                // An empty preview would make a bitmap with only padding, so "Hello" is used
                // instead; toString never returns null here, so the length check is the one that
                // matters.
                if (textContent == null || textContent.length() == 0) {
                    textContent = "Hello";
                }
                // Replace the previous text sticker with a new one
                textBitmap = createTextBitmap(textContent, textColor, previewText.getTypeface());
                // Any exception from removing the old sticker is swallowed, so the new sticker is
                // still added.
                try {
                    mainLayout.removeViewInLayout(currentSticker);
                } catch (Exception e) {

                }
                // The sticker takes the bitmap built above and is added on top of the photo and
                // frame.
                currentSticker = new TextStickerView(Dreamy_Edit.this, textBitmap);
                mainLayout.addView(currentSticker);
                // Clicking a sticker deselects every sticker in the canvas, including this one.
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < mainLayout.getChildCount(); i++) {
                            View view = mainLayout.getChildAt(i);
                            if (view instanceof TextStickerView) {
                                ((TextStickerView) view).deselectAll();
                            }
                        }
                    }
                });
                textImage.setImageResource(R.drawable.text);
                // The text panel closes after the sticker is placed.
                textLayout.setVisibility(View.GONE);
            }
        });
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the panel; the typed text, font and colour stay in the
                // preview for the next time it opens.
                textImage.setImageResource(R.drawable.text);
                textLayout.setVisibility(View.GONE);
            }
        });
        // Touching the frame hides the frame list and resets all button icons. Returning false
        // leaves the event unconsumed.
        frameMainImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                frameRecycler.setVisibility(View.GONE);
                frameImage.setImageResource(R.drawable.frames);
                textImage.setImageResource(R.drawable.text);
                picImage.setImageResource(R.drawable.pic);
                saveImage.setImageResource(R.drawable.save);
                return false;
            }

        });

        ratingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hasInternet = networkHelper.isConnected();
                if (hasInternet) {

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + getPackageName())));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showNoInternetDialog();
                }
            }
        });
        // Toggles the text panel. Opening it hides the frame list and resets the other buttons'
        // icons; closing it changes nothing else.
        textImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                textLayout.setVisibility(textLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (textLayout.getVisibility() == View.VISIBLE) {
                    frameRecycler.setVisibility(View.GONE);
                    textImage.setImageResource(R.drawable.text);
                    frameImage.setImageResource(R.drawable.frames);
                    picImage.setImageResource(R.drawable.pic);
                    saveImage.setImageResource(R.drawable.save);
                }


            }
        });
        // Opens a small cancelable dialog that offers camera or gallery, and closes the text panel
        // and frame list at the same time.
        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(appContext);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.photo);
                // The dialog is 1/2.3 of the screen width and half its height, e.g. 469 x 960 on a
                // 1080 x 1920 screen.
                dialog.getWindow().setLayout((int) (screenWidth / 2.3), screenHeight / 2);
                dialog.show();
                dialog.setCancelable(true);
                cameraImage = dialog.findViewById(R.id.photo_camera_img);
                cameraImage.getLayoutParams().width = screenWidth / 10;
                cameraImage.getLayoutParams().height = screenWidth / 14;
                galleryImage = dialog.findViewById(R.id.photo_gal_img);
                galleryImage.getLayoutParams().width = screenWidth / 10;
                galleryImage.getLayoutParams().height = screenWidth / 14;
                ImageView cancel = dialog.findViewById(R.id.photo_cancel_img);
                RelativeLayout relativeLayout = dialog.findViewById(R.id.photo_rel);
                relativeLayout.getLayoutParams().height = screenWidth / 12;
                cancel.getLayoutParams().height = screenWidth / 8;
                cancel.getLayoutParams().width = screenWidth / 8;
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        picImage.setImageResource(R.drawable.pic);
                    }
                });
                cameraImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        File externalDir = new File(Environment.getExternalStorageDirectory()
                                + File.separator);
                        // The file is recorded in AppData.tempPhoto so onActivityResult can read
                        // it and deleteTempPhoto or the back and save handlers can remove it.
                        AppData.tempPhoto = new File(externalDir, "photo_frame.jpg");
                        cameraUri = Uri.fromFile(AppData.tempPhoto);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // From Android N on, file URIs must go through the FileProvider
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        } else {
                            File actualFile = new File(cameraUri.getPath());
                            // The authority is the package name plus ".provider", which must match
                            // a FileProvider declared by the app for this to resolve.
                            Uri photoURI = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".provider", actualFile);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        }
                        // The read grant goes with the content Uri so the camera app may use it.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // If no app can take pictures, nothing happens and no message is shown.
                        if (intent.resolveActivity(appContext.getPackageManager()) != null) {

                            startActivityForResult(intent, REQUEST_CAMERA);
                        }
                    }
                });
                galleryImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // Any failure to start the picker is swallowed, leaving the current photo
                        // in place.
                        try {
                            startActivityForResult(
                                    new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                    REQUEST_PICK);
                        } catch (Exception e) {

                        }

                    }
                });
                // These resets run as soon as the dialog opens, before either option is chosen.
                textLayout.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                picImage.setImageResource(R.drawable.pic);
                frameImage.setImageResource(R.drawable.frames);
                saveImage.setImageResource(R.drawable.save);
                textImage.setImageResource(R.drawable.text);
            }
        });
        // Toggles the frame list. Opening it closes the text panel and resets the other icons;
        // closing it only resets the frame icon.
        frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                frameRecycler.setVisibility(frameRecycler.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
                if (frameRecycler.getVisibility() == View.VISIBLE) {
                textLayout.setVisibility(View.GONE);
                frameImage.setImageResource(R.drawable.frames);
                textImage.setImageResource(R.drawable.text);
                saveImage.setImageResource(R.drawable.save);
                picImage.setImageResource(R.drawable.pic);
            } else {
                frameImage.setImageResource(R.drawable.frames);
            }
            }
        });
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                frameRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // The position picks the overlay straight from frameResIds; the list then closes.
                frameMainImage.setImageResource(frameResIds[position]);
                frameRecycler.setVisibility(View.GONE);
                frameImage.setImageResource(R.drawable.frames);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));


        // Saves the composed square as a JPEG and then continues to the preview, with an
        // interstitial first when one is ready and the device is online.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stickers are deselected first so the capture is taken with none of them
                // selected.
                for (int i = 0; i < mainLayout.getChildCount(); i++) {
                    View view = mainLayout.getChildAt(i);
                    if (view instanceof TextStickerView) {
                        ((TextStickerView) view).deselectAll();
                    }
                }

                // The temporary camera file is no longer needed once the picture is composed.
                if (AppData.tempPhoto != null && AppData.tempPhoto.exists()) {
                    AppData.tempPhoto.delete();
                }
                if (AppData.tempPhoto != null && AppData.tempPhoto.exists()) {
                    AppData.tempPhoto.delete();
                }
                frameRecycler.setVisibility(View.GONE);
                frameImage.setImageResource(R.drawable.frames);
                textImage.setImageResource(R.drawable.text);
                picImage.setImageResource(R.drawable.pic);
                // Capture the composed frame as a bitmap and save it to the app folder
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.buildDrawingCache();
                // createBitmap reads from the drawing cache, so it has to run before
                // destroyDrawingCache releases it.
                finalBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.destroyDrawingCache();
                timestamp = System.currentTimeMillis();
                // The name uses the current time in milliseconds, e.g. Image-123456789.jpg, so
                // successive saves get different names.
                String imageName = ("Image-" + timestamp + ".jpg");
                savedFile = new File(appFolder.getAbsolutePath(), imageName);
                // A file with the same name is removed so the write starts from an empty file.
                if (savedFile.exists()) {
                    savedFile.delete();
                }
                try {
                    // A failed write throws into the catch below, which then says so and opens no
                    // preview. A failure after finalImagePath is set still opens the preview.
                    saveBitmapToFile(savedFile, finalBitmap);
                    addImageToGallery(getApplicationContext(), savedFile);
                    finalImagePath = savedFile.getAbsolutePath();
                    insertImageRecord(finalImagePath, Dreamy_Edit.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!savedFile.getAbsolutePath().equals(finalImagePath)) {
                        Toast.makeText(Dreamy_Edit.this, "Image not saved!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Show an interstitial if one is ready; the preview opens when it closes
                hasInternet = networkHelper.isConnected();
                // Connectivity is read again at save time; offline, no ad is tried.
                if (hasInternet) {
                    adShownCount++;
                    // The ad from the loading screen is preferred, then the one loaded here; if
                    // neither has finished loading, the preview opens at once.
                    if (Dream_Loading.interstitialAd != null && Dream_Loading.interstitialAd.isLoaded()) {
                            Dream_Loading.interstitialAd.show();
                            // The listener is attached right after show, and its close handler
                            // opens the preview with the saved path.
                            Dream_Loading.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    adClosed = true;
                                    previewIntent = new Intent(Dreamy_Edit.this, Dream_Preview.class);
                                    previewIntent.putExtra("final_image_path", finalImagePath);
                                    startActivity(previewIntent);
                                }
                            });

                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        // The close handler set in onCreate opens the preview for this ad.
                        interstitialAd.show();
                    } else {
                        // With no ad ready, the preview opens without waiting.
                        previewIntent = new Intent(Dreamy_Edit.this, Dream_Preview.class);
                        previewIntent.putExtra("final_image_path", finalImagePath);
                        startActivity(previewIntent);
                    }



                } else {
                    previewIntent = new Intent(Dreamy_Edit.this, Dream_Preview.class);
                    previewIntent.putExtra("final_image_path", finalImagePath);
                    startActivity(previewIntent);
                }
            }
        });

        // The frame list reads frameItems in order, so its positions line up with frameResIds.
        frameAdapter = new FrameAdapter(this, null, frameItems, screenHeight, screenWidth);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(Dreamy_Edit.this, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(horizontalLayoutManager);
        frameRecycler.setItemAnimator(new DefaultItemAnimator());
        frameRecycler.setAdapter(frameAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Set in onCreate and attached to fontRecycler.
     */
    FontAdapter fontAdapter;

    /**
     * Shows one sample label per entry in fontNames, each drawn in the typeface at the same
     * position, as a horizontal list of font choices.
     */
    class FontAdapter extends RecyclerView.Adapter {

        Context context;
        String[] fontNames;
        int itemHeight, itemWidth;

        public FontAdapter(Context context, String[] fontNames, int itemHeight, int itemWidth) {
            this.fontNames = fontNames;
            this.context = context;
            this.itemHeight = itemHeight;
            this.itemWidth = itemWidth;
        }

        /**
         * This returns the number of samples, 9 here.
         */
        @Override
        public int getItemCount() {
            return fontNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is ignored, since every row uses the same layout.
            return createFontItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns FontViewHolder.
            bindFontItem((FontViewHolder) holder, position);
        }

        /**
         * Sets the label height to itemHeight / 14, e.g. 1920 / 14 = 137 pixels, and shows the
         * sample text in the typeface for that position; positions past 8 keep the label's current
         * typeface.
         */
        public void bindFontItem(FontViewHolder fontViewHolder, int position) {
            fontViewHolder.fontLabel.getLayoutParams().height = itemHeight / 14;
            fontViewHolder.fontLabel.setText(fontNames[position]);

            switch (position) {
                case 0:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont1);
                    break;

                case 1:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont2);
                    break;

                case 2:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont3);
                    break;
                case 3:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont4);
                    break;
                case 4:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont5);
                    break;
                case 5:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont6);
                    break;

                case 6:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont7);
                    break;

                case 7:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont8);
                    break;
                case 8:
                    fontViewHolder.fontLabel.setTypeface(typefaceFont9);
                    break;


                default:
                    break;
            }

        }

        public FontViewHolder createFontItemView(ViewGroup viewContainer, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View itemView = LayoutInflater.from(context).inflate(R.layout.font_item, viewContainer, false);
            return new FontViewHolder(itemView);
        }

        /**
         * Holds the label of one font row, looked up once so binding does not search the view tree
         * again.
         */
        public class FontViewHolder extends RecyclerView.ViewHolder {

            TextView fontLabel;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontLabel = this.itemView.findViewById(R.id.dream_font);

            }
        }
    }
}
