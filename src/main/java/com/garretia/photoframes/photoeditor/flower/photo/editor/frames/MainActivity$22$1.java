package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MainActivity$22$1 implements View.OnClickListener
{
    final FontDialogListener parent;
    MainActivity$22$1(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
