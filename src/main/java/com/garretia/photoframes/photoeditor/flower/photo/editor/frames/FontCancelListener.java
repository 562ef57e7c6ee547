/*
 * Cancel sets the canvas label's text back to the last saved pendingText, which undoes what the
 * watcher mirrored during typing. It then closes the dialog.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.view.View;

class FontCancelListener implements View.OnClickListener
{
    final FontDialogListener parent;
    final Dialog dialog;
    FontCancelListener(FontDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.editLabel.setText(MainActivity.pendingText);
        dialog.dismiss();
    }
}
