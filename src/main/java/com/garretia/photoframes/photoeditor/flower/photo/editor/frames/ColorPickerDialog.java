/*
 * Builds a dialog holding a four-column grid of twelve colour swatches. Tapping a swatch passes
 * its colour to the listener and then dismisses the dialog.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of colour swatches; a tap reports the colour and closes it.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorPickerListener {
        void onColorPicked(int color);
    }

    /**
     * Twelve colours fill three rows of four.
     */
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN,
            Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA, 0xFFFF9800, 0xFF9C27B0,
            0xFF795548, Color.GRAY};

    public ColorPickerDialog(Context context, int initialColor, final ColorPickerListener listener) {
        super(context);
        setTitle("Pick a colour");
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setBackgroundColor(Color.LTGRAY);
        // Converts 48 dp to pixels, so at density 2 each swatch is 96 px square.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener hears the colour first, and only then does the dialog close.
                    listener.onColorPicked(color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            // These margins are raw pixels and are not scaled by density.
            params.setMargins(8, 8, 8, 8);
            grid.addView(swatch, params);
        }
        setContentView(grid);
    }
}
