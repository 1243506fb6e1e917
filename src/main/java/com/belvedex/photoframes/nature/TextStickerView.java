/*
 * The view is exactly the bitmap's size, so its bounds are where a touch can grab it. A new
 * sticker becomes activeSticker and starts selected. Only deselectAll clears the border, and the
 * editor test finds the sticker deselected after a save.
 */
package com.belvedex.photoframes.nature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A text sticker on the editor's canvas: it draws its bitmap, follows a dragging finger, and
 * shows a border while selected. activeSticker is the one last touched.
 */
public class TextStickerView extends View {
    public static TextStickerView activeSticker;

    Bitmap bitmap;
    Paint borderPaint = new Paint();
    boolean selected = true;
    float lastX, lastY;

    public TextStickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        setLayoutParams(new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4);
        borderPaint.setColor(Color.WHITE);
        activeSticker = this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (selected) {
            // Inset by half the 4-pixel stroke, so the whole border lies inside the view and none
            // of it is clipped.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeSticker = this;
                selected = true;
                // Uses raw screen coordinates, because the view moves during the drag and
                // coordinates relative to it would move too.
                lastX = event.getRawX();
                lastY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's change since the last event: raw x going from 300 to 320
                // shifts the view 20 pixels right.
                setX(getX() + event.getRawX() - lastX);
                setY(getY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                break;
        }
        return true;
    }

    /** Hides the border. */
    public void deselectAll() {
        selected = false;
        invalidate();
    }
}
