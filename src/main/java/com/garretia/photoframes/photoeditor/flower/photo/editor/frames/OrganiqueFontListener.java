package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

class OrganiqueFontListener implements View.OnClickListener
{
    final FontDialogListener parent;
    OrganiqueFontListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // Only with fontName set is the font applied; otherwise the current typeface is left
        // unchanged.
        if (parent.activity.fontName != null) {
            // This asset name contains a space and mixed case, so the path must match the file
            // byte for byte.
            parent.activity.typeface = Typeface.createFromAsset(parent.activity.getAssets(), "fonts/organique DEMO.otf");
            parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
        } else {
            Toast.makeText(parent.activity.getApplicationContext(), "oops", Toast.LENGTH_LONG).show();
        }
    }
}
