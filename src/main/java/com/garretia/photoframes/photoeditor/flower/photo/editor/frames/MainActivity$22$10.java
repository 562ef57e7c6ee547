package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Typeface;
import android.view.View;

class MainActivity$22$10 implements View.OnClickListener
{
    final FontDialogListener parent;
    MainActivity$22$10(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.typeface = Typeface.create("serif", Typeface.BOLD);
        parent.activity.colorTextInput.setTypeface(parent.activity.typeface);
    }
}
