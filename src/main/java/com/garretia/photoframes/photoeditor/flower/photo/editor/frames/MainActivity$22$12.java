package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.text.Editable;
import android.text.TextWatcher;

class MainActivity$22$12 implements TextWatcher
{
    final FontDialogListener parent;
    MainActivity$22$12(FontDialogListener parent) {
        this.parent = parent;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The canvas label mirrors each keystroke.
        MainActivity.editLabel.setText(parent.activity.colorTextInput.getText());
    }
}
