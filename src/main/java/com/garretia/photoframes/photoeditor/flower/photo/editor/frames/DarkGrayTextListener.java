/*
 * Turns the text dialog's input dark gray when tapped. Save later copies that colour onto the
 * canvas label.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Color;
import android.view.View;

class DarkGrayTextListener implements View.OnClickListener
{
    final FontDialogListener parent;
    DarkGrayTextListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.colorTextInput.setTextColor(Color.DKGRAY);
    }
}
