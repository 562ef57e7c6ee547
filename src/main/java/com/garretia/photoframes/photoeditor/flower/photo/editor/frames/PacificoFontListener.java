/*
 * Loads the bundled Pacifico TrueType font from the app's assets on each tap, stores it as the
 * activity's typeface and applies it to the text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class PacificoFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    PacificoFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.typeface = Typeface.createFromAsset(parent.activity.getAssets(), "fonts/Pacifico.ttf");
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
