package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Opens the text dialog. Each font button's listener receives this instance and reaches
 * MainActivity through activity.
 */
class FontDialogListener implements View.OnClickListener
{
    View.OnClickListener clickListener16,clickListener17,clickListener18,
            clickListener19,clickListener20,clickListener21,clickListener22;
    View.OnClickListener clickListener24,clickListener25,clickListener26;
    final MainActivity activity;
    FontDialogListener(MainActivity activity) {
        this.activity = activity;
        // These ten listeners are created once per FontDialogListener, not on every dialog open.
        clickListener16 = new MainActivity$22$16(this);
        clickListener17 = new MainActivity$22$17(this);
        clickListener18 = new MainActivity$22$18(this);
        clickListener19 = new MainActivity$22$19(this);
        clickListener20 = new MainActivity$22$20(this);
        clickListener21 = new MainActivity$22$21(this);
        clickListener22 = new MainActivity$22$22(this);
        clickListener24 = new MainActivity$22$24(this);
        clickListener25 = new MainActivity$22$25(this);
        clickListener26 = new MainActivity$22$26(this);
    }

    @Override
    public void onClick(View view) {
        // currentBitmap is static, so this check sees whatever image was last set on any
        // MainActivity instance.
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
            e.printStackTrace();
        }

        final Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.text_dialog);
        // Touching outside does not close the dialog, so it is left through its own buttons or
        // back.
        d.setCanceledOnTouchOutside(false);
        d.setTitle("Custom Dialog");
        RelativeLayout fontsvlay = (RelativeLayout) d.findViewById(R.id.fontsvlay);
        Button color = (Button) d.findViewById(R.id.color_btn);
        // The seventeen font buttons are written onto the activity and overwritten on each open,
        // so they always refer to the newest dialog's views.
        activity.actionButton1 = (Button) d.findViewById(R.id.f1);
        activity.actionButton2 = (Button) d.findViewById(R.id.f2);
        activity.actionButton3 = (Button) d.findViewById(R.id.f3);
        activity.actionButton4 = (Button) d.findViewById(R.id.f4);
        activity.actionButton5 = (Button) d.findViewById(R.id.f5);
        activity.actionButton6 = (Button) d.findViewById(R.id.f6);
        activity.actionButton7 = (Button) d.findViewById(R.id.f7);
        activity.actionButton8 = (Button) d.findViewById(R.id.f8);
        activity.actionButton9 = (Button) d.findViewById(R.id.f9);
        activity.actionButton10 = (Button) d.findViewById(R.id.f10);
        activity.actionButton11 = (Button) d.findViewById(R.id.f11);
        activity.actionButton12 = (Button) d.findViewById(R.id.f12);
        activity.actionButton13 = (Button) d.findViewById(R.id.f13);
        activity.actionButton14 = (Button) d.findViewById(R.id.f14);
        activity.actionButton15 = (Button) d.findViewById(R.id.f15);
        activity.actionButton16 = (Button) d.findViewById(R.id.f16);
        activity.actionButton17 = (Button) d.findViewById(R.id.f17);

        final Button b=(Button)d.findViewById(R.id.save);
        final Button cancel=(Button)d.findViewById(R.id.cancel);
        // colorTextInput is also replaced per open; the font listeners read it from activity, so
        // they change the field in the dialog shown last.
        activity.colorTextInput = (EditText)d.findViewById(R.id.editText);
        d.show();

        activity.colorTextInput.setOnClickListener(new MainActivity$22$1(this));

        activity.colorTextInput.addTextChangedListener(new MainActivity$22$12(this));



        color.setOnClickListener(new MainActivity$22$23(this));
        activity.actionButton1.setOnClickListener(new MainActivity$22$27(this));
        activity.actionButton2.setOnClickListener(new MainActivity$22$28(this));
        activity.actionButton3.setOnClickListener(new MainActivity$22$29(this));
        activity.actionButton4.setOnClickListener(new MainActivity$22$30(this));
        activity.actionButton5.setOnClickListener(new MainActivity$22$31(this));
        activity.actionButton6.setOnClickListener(new MainActivity$22$32(this));
        activity.actionButton7.setOnClickListener(new MainActivity$22$2(this));
        activity.actionButton8.setOnClickListener(new MainActivity$22$3(this));
        activity.actionButton9.setOnClickListener(new MainActivity$22$4(this));
        activity.actionButton10.setOnClickListener(new MainActivity$22$5(this));
        activity.actionButton11.setOnClickListener(new MainActivity$22$6(this));
        activity.actionButton12.setOnClickListener(new MainActivity$22$7(this));


        // Buttons 13 and 14 apply the two bundled fonts.
        activity.actionButton13.setOnClickListener(new PacificoFontListener(this));

        activity.actionButton14.setOnClickListener(new OrganiqueFontListener(this));

        activity.actionButton15.setOnClickListener(new MainActivity$22$10(this));

        activity.actionButton16.setOnClickListener(new MainActivity$22$11(this));

        activity.actionButton17.setOnClickListener(new MainActivity$22$13(this));

        d.show();
        // Save and cancel get d, the dialog built by this click, not a shared field.
        b.setOnClickListener(new MainActivity$22$14(this, d));
        cancel.setOnClickListener(new MainActivity$22$15(this, d));
    }
}
