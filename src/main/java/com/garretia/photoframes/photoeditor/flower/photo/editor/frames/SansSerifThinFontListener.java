/*
 * Makes the thin sans-serif family, in normal style, the activity's typeface and shows it in the
 * text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class SansSerifThinFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    SansSerifThinFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity so Save can pass this typeface to the label.
        parent.activity.typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
