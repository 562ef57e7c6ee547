package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.view.View;

class MainActivity$22$23 implements View.OnClickListener
{
    final FontDialogListener parent;
    MainActivity$22$23(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.showColorPicker();
    }
}
