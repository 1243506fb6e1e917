/*
 * A static value that My_Dream_Viewpager sets from the tapped page before it starts the editor.
 */
package com.belvedex.photoframes.nature;

public class DefaultSettings {
    // The frame Dreamy_Edit opens with, as a position in its frameResIds (0 to 19).
    public static int defaultFrame = 0;
}
