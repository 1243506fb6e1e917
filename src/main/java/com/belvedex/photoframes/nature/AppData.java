/*
 * Static fields that pass a photo between activities without using intents; each one stays set
 * until something overwrites it.
 */
package com.belvedex.photoframes.nature;

import android.graphics.Bitmap;

import java.io.File;

public class AppData {
    // The file the camera writes its picture into.
    public static File tempPhoto;
    // A photo handed to the editor when it opens; null opens it without one.
    public static Bitmap sharedBitmap;
}
