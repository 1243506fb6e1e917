/*
 * Builds its whole layout in code: a dark row of square swatches above a full-width OK button. The
 * color field starts at the caller's initial colour. Each swatch tap overwrites it and calls
 * onColorChanged, and OK passes whatever it holds to onColorSelected with true before dismissing.
 * Pressing OK without touching a swatch therefore reports the initial colour.
 */
package com.belvedex.photoframes.nature;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A plain dialog of colour swatches and an OK button. A swatch tap reports the colour as it
 * changes; OK reports the chosen colour and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorSelectListener {
        void onColorChanged(int color);

        void onColorSelected(int color, Boolean selected);
    }

    /**
     * The order of the array is the left-to-right order of the row.
     */
    static final int[] SWATCHES = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    int color;
    ColorSelectListener listener;

    public ColorPickerDialog(Context context, int initialColor, ColorSelectListener listener) {
        super(context);
        this.color = initialColor;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout swatches = new LinearLayout(getContext());
        swatches.setBackgroundColor(Color.DKGRAY);
        // Each side is a twelfth of the screen width. On a 1080-pixel screen each swatch is 90
        // pixels, and the eight swatches with their 4-pixel margins on both sides take 8 × 98 =
        // 784 pixels.
        int size = getContext().getResources().getDisplayMetrics().widthPixels / 12;
        for (final int swatchColor : SWATCHES) {
            View swatch = new View(getContext());
            swatch.setBackgroundColor(swatchColor);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            swatches.addView(swatch, params);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The colour is kept in the field so that a later OK reports the last swatch
                    // tapped rather than the initial colour.
                    color = swatchColor;
                    listener.onColorChanged(color);
                }
            });
        }
        root.addView(swatches);
        Button ok = new Button(getContext());
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onColorSelected(color, true);
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
