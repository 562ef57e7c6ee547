/*
 * Handles the tap that opens the text-entry dialog. With no image loaded it shows a toast and
 * stops; otherwise it hides any open opacity, filter, popup or sticker panel, then builds a fresh
 * dialog. The dialog's seventeen font buttons and its text field are stored on the activity. Every
 * child listener receives this object so it can reach that activity through the parent field. Font
 * listeners change the activity's typeface and apply it to that text field, while the save and
 * cancel listeners are also handed the dialog.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

class FontDialogListener implements View.OnClickListener
{
    /**
     * Ten colour handlers are built once per instance, and each holds this object as its parent so
     * it can reach the activity's state.
     */
    View.OnClickListener blackTextListener,whiteTextListener,redTextListener,
            greenTextListener,blueTextListener,yellowTextListener,cyanTextListener;
    View.OnClickListener magentaTextListener,grayTextListener,darkGrayTextListener;
    /**
     * Shared with every child listener: the panel flags, font buttons, text input and typeface
     * they use all live on this activity.
     */
    final MainActivity activity;
    FontDialogListener(MainActivity activity) {
        this.activity = activity;
        blackTextListener = new BlackTextListener(this);
        whiteTextListener = new WhiteTextListener(this);
        redTextListener = new RedTextListener(this);
        greenTextListener = new GreenTextListener(this);
        blueTextListener = new BlueTextListener(this);
        yellowTextListener = new YellowTextListener(this);
        cyanTextListener = new CyanTextListener(this);
        magentaTextListener = new MagentaTextListener(this);
        grayTextListener = new GrayTextListener(this);
        darkGrayTextListener = new DarkGrayTextListener(this);
    }

    @Override
    public void onClick(View view) {
        // The activity's static current bitmap is checked first, so with no image a toast appears
        // and no panel is closed and no dialog is built.
        if(MainActivity.currentBitmap == null){
            Toast.makeText(activity.getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
            return;
        }

        // Close any panel that is still open before showing the text dialog
        try{
            if(activity.opacityOpen){
                activity.opacitySeek.setVisibility(View.GONE);
                activity.seekCloseButton.setVisibility(View.GONE);
                activity.opacityOpen = false;
            }
            if(activity.filterOpen){
                activity.filterRecycler.setVisibility(View.GONE);
                activity.filterOpen = false;
            }
            if(activity.popupOpen){
                activity.popupScroll.setVisibility(View.GONE);
                activity.popupOpen = false;
            }
            if(activity.stickerOpen){
                activity.stickerRecycler.setVisibility(View.GONE);
                activity.stickerOpen = false;
            }
        }catch (Exception e){
            // A failure while hiding panels is only printed, so the dialog still opens even if a
            // panel was left visible.
            e.printStackTrace();
        }

        // A new dialog is built on every tap, and the assignments below overwrite the activity's
        // button and text-field references with this dialog's views.
        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.text_dialog);
        // Touches outside the window do not dismiss the dialog.
        d.setCanceledOnTouchOutside(false);
        d.setTitle("Custom Dialog");
        RelativeLayout fontsvlay = (RelativeLayout) d.findViewById(R.id.fontsvlay);
        Button color = (Button) d.findViewById(R.id.color_btn);
        activity.fontButton1 = (Button) d.findViewById(R.id.f1);
        activity.fontButton2 = (Button) d.findViewById(R.id.f2);
        activity.fontButton3 = (Button) d.findViewById(R.id.f3);
        activity.fontButton4 = (Button) d.findViewById(R.id.f4);
        activity.fontButton5 = (Button) d.findViewById(R.id.f5);
        activity.fontButton6 = (Button) d.findViewById(R.id.f6);
        activity.fontButton7 = (Button) d.findViewById(R.id.f7);
        activity.fontButton8 = (Button) d.findViewById(R.id.f8);
        activity.fontButton9 = (Button) d.findViewById(R.id.f9);
        activity.fontButton10 = (Button) d.findViewById(R.id.f10);
        activity.fontButton11 = (Button) d.findViewById(R.id.f11);
        activity.fontButton12 = (Button) d.findViewById(R.id.f12);
        activity.fontButton13 = (Button) d.findViewById(R.id.f13);
        activity.fontButton14 = (Button) d.findViewById(R.id.f14);
        activity.fontButton15 = (Button) d.findViewById(R.id.f15);
        activity.fontButton16 = (Button) d.findViewById(R.id.f16);
        activity.fontButton17 = (Button) d.findViewById(R.id.f17);

        final Button save=(Button)d.findViewById(R.id.save);
        final Button cancel=(Button)d.findViewById(R.id.cancel);
        // The font listeners set their typeface on this field, so it must be assigned before any
        // font button gets its listener and can be tapped.
        activity.colorTextInput = (EditText)d.findViewById(R.id.editText);
        d.show();

        activity.colorTextInput.setOnClickListener(new ShowKeyboardListener(this));

        activity.colorTextInput.addTextChangedListener(new LabelMirrorWatcher(this));



        color.setOnClickListener(new ColorButtonListener(this));
        // Each font listener receives this object and reaches the activity and its text input
        // through it, so each button maps to one typeface.
        activity.fontButton1.setOnClickListener(new SansSerifFontListener(this));
        activity.fontButton2.setOnClickListener(new SerifFontListener(this));
        activity.fontButton3.setOnClickListener(new MonospaceFontListener(this));
        activity.fontButton4.setOnClickListener(new SansSerifLightFontListener(this));
        activity.fontButton5.setOnClickListener(new SansSerifCondensedFontListener(this));
        activity.fontButton6.setOnClickListener(new SansSerifThinFontListener(this));
        activity.fontButton7.setOnClickListener(new SansSerifMediumFontListener(this));
        activity.fontButton8.setOnClickListener(new SansSerifBlackFontListener(this));
        activity.fontButton9.setOnClickListener(new CasualFontListener(this));
        activity.fontButton10.setOnClickListener(new CursiveFontListener(this));
        activity.fontButton11.setOnClickListener(new SerifMonospaceFontListener(this));
        activity.fontButton12.setOnClickListener(new SansSerifSmallCapsFontListener(this));


        // Buttons 13 and 14 apply the two bundled fonts.
        activity.fontButton13.setOnClickListener(new PacificoFontListener(this));

        activity.fontButton14.setOnClickListener(new OrganiqueFontListener(this));

        activity.fontButton15.setOnClickListener(new SerifBoldFontListener(this));

        activity.fontButton16.setOnClickListener(new SansSerifBoldItalicFontListener(this));

        activity.fontButton17.setOnClickListener(new SerifItalicFontListener(this));

        d.show();
        // Save and cancel are the only listeners here that are given the dialog itself as well as
        // this object.
        save.setOnClickListener(new FontSaveListener(this, d));
        cancel.setOnClickListener(new FontCancelListener(this, d));
    }
}
