/*
 * Asks the input method manager to show the soft keyboard for the view that was tapped.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements View.OnClickListener
{
    final FontDialogListener parent;
    ShowKeyboardListener(FontDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked view itself is passed as the keyboard's target. SHOW_IMPLICIT marks the
        // request as one the user did not explicitly force.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
