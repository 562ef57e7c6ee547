/*
 * Makes serif in bold the activity's typeface and shows it in the dialog's text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class SerifBoldFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    SerifBoldFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity so Save can pass this typeface to the label.
        parent.activity.typeface = Typeface.create("serif", Typeface.BOLD);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
