package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class PacificoFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    PacificoFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // The font is loaded only when activity.fontName is non-null; otherwise a toast shows and
        // typeface keeps its previous value.
        if (parent.activity.fontName != null) {
            // The asset path must match the bundled file name exactly, including case.
            parent.activity.typeface = Typeface.createFromAsset(parent.activity.getAssets(), "fonts/Pacifico.ttf");
            parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
        } else {
            Toast.makeText(parent.activity.getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
        }
    }
}
