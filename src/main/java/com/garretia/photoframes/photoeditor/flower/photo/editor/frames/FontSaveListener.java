/*
 * Save closes the dialog, copies the input's text and colour and the activity's typeface onto the
 * canvas label, then refreshes the preview.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.view.View;

class FontSaveListener implements View.OnClickListener
{
    final FontDialogListener parent;
    final Dialog dialog;
    FontSaveListener(FontDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Save does what the text dialog's Set button does.
        dialog.dismiss();
        // Stored first, so a later Cancel restores the label to this saved text.
        MainActivity.pendingText = parent.activity.colorTextInput.getText().toString();
        // Carries whichever colour was last set on the input.
        MainActivity.editLabel.setTextColor(parent.activity.colorTextInput.getCurrentTextColor());
        MainActivity.editLabel.setText(MainActivity.pendingText);
        MainActivity.editLabel.setTypeface(parent.activity.typeface);
        parent.activity.updatePreview();
    }
}
