/*
 * Makes the small-caps sans-serif family, in normal style, the activity's typeface and shows it in
 * the text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class SansSerifSmallCapsFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    SansSerifSmallCapsFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity so Save can give the canvas label this same typeface.
        parent.activity.typeface = Typeface.create("sans-serif-smallcaps", Typeface.NORMAL);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
