/*
 * Turns the text dialog's input magenta when tapped. Save later copies that colour onto the canvas
 * label.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Color;
import android.view.View;

class MagentaTextListener implements View.OnClickListener
{
    final FontDialogListener parent;
    MagentaTextListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.colorTextInput.setTextColor(Color.MAGENTA);
    }
}
