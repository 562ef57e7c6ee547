package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.view.View;

class MainActivity$22$15 implements View.OnClickListener
{
    final FontDialogListener parent;
    final Dialog dialog;
    MainActivity$22$15(FontDialogListener parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.editLabel.setText(MainActivity.pendingText);
        dialog.dismiss();
    }
}
