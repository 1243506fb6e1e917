/*
 * Wraps one drawable resource id that FrameAdapter shows as a thumbnail.
 */
package com.belvedex.photoframes.nature;

public class FrameItem {
    int drawableId;

    public FrameItem(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
