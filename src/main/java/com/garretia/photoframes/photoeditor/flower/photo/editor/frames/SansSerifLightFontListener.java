/*
 * Makes the light sans-serif family, in normal style, the activity's typeface and shows it in the
 * text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class SansSerifLightFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    SansSerifLightFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Stored on the activity so Save can pass this typeface to the label.
        parent.activity.typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
