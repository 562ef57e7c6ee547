/*
 * Makes serif in italic the activity's typeface and shows it in the dialog's text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class SerifItalicFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    SerifItalicFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity so Save can give the canvas label this same typeface.
        parent.activity.typeface = Typeface.create("serif", Typeface.ITALIC);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
