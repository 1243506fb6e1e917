/*
 * Decodes the file once at full size with no sampling; when the extra is absent, the image view
 * keeps whatever the layout gives it.
 */
package com.belvedex.photoframes.nature;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file named by the "final_image_path" extra.
 */
public class Dream_Preview extends Activity {
    ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_preview);
        previewImage = findViewById(R.id.dream_preview_img);
        String path = getIntent().getStringExtra("final_image_path");
        if (path != null) {
            // decodeFile returns null for a missing or unreadable file, which leaves the view
            // empty.
            previewImage.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
