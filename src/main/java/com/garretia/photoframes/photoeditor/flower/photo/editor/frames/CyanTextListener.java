/*
 * Turns the text dialog's input cyan when its button is tapped. Save later copies that colour onto
 * the canvas label.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Color;
import android.view.View;

class CyanTextListener implements View.OnClickListener
{
    final FontDialogListener parent;
    CyanTextListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.colorTextInput.setTextColor(Color.CYAN);
    }
}
