/*
 * Loads a bundled OpenType font from the app's assets on each tap, makes it the activity's current
 * typeface, and applies it to the dialog's text input.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class OrganiqueFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    OrganiqueFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.typeface = Typeface.createFromAsset(parent.activity.getAssets(), "fonts/organique DEMO.otf");
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
