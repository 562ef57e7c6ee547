/*
 * Copies the dialog input's text onto the canvas label on every change, so the label previews the
 * typing until Save or Cancel decides.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.text.Editable;
import android.text.TextWatcher;

class LabelMirrorWatcher implements TextWatcher
{
    final FontDialogListener parent;
    LabelMirrorWatcher(FontDialogListener parent) {
        this.parent = parent;
    }

    /**
     * Only onTextChanged acts; the before and after hooks stay empty.
     */
    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The canvas label mirrors each keystroke.
        MainActivity.editLabel.setText(parent.activity.colorTextInput.getText());
    }
}
