/*
 * Opens the activity's colour picker from the text dialog's colour button. What happens to the
 * picked colour is decided in showColorPicker.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.view.View;

class ColorButtonListener implements View.OnClickListener
{
    final FontDialogListener parent;
    ColorButtonListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.showColorPicker();
    }
}
