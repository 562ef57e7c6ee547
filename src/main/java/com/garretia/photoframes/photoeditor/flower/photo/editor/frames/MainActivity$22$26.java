package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.graphics.Color;
import android.view.View;

class MainActivity$22$26 implements View.OnClickListener
{
    final FontDialogListener parent;
    MainActivity$22$26(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.colorTextInput.setTextColor(Color.DKGRAY);
    }
}
