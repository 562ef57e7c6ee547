/*
 * Turns the text dialog's input green when its button is tapped. Save later copies that colour
 * onto the canvas label.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Color;
import android.view.View;

class GreenTextListener implements View.OnClickListener
{
    final FontDialogListener parent;
    GreenTextListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.colorTextInput.setTextColor(Color.GREEN);
    }
}
