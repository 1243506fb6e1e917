/*
 * Each gesture takes a snapshot in savedMatrix, and every move rebuilds matrix from that snapshot,
 * so changes do not pile up between events. The matrix is pushed to the view after every event.
 * setImageMatrix only changes the drawing when the ImageView's scale type is MATRIX.
 */
package com.belvedex.photoframes.nature;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves and zooms the photo through its ImageView's image matrix: one finger drags it, two
 * fingers pinch to scale it about the point between them.
 */
public class ImageTouchListener implements View.OnTouchListener {
    static final int NONE = 0, DRAG = 1, ZOOM = 2;

    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = NONE;
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDistance = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix lets a new drag continue from where the
                // last gesture left the image.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = spacing(event);
                // A second finger 10 pixels or less from the first is ignored and the drag goes
                // on, so the ratio below never divides by a tiny distance.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            // Lifting any finger ends the gesture; the finger that is still down does nothing
            // until a fresh ACTION_DOWN.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is relative to the pinch's starting spacing: fingers spreading
                        // from 100 to 150 pixels scale the snapshot by 1.5 about mid.
                        float scale = newDistance / oldDistance;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
