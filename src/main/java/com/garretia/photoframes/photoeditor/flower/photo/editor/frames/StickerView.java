/*
 * An image view that starts centred in a FrameLayout parent and follows one-finger drags by
 * shifting its translation. lastX and lastY carry the previous touch point from one event to the
 * next.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A sticker on the canvas; the user drags it with one finger.
 */
public class StickerView extends ImageView {

    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay stable while the view itself moves, which view-local
                // coordinates would not.
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the finger's change since the last event. For example, with lastX 100
                // and rawX 130, translationX grows by 30.
                setTranslationX(getTranslationX() + event.getRawX() - lastX);
                setTranslationY(getTranslationY() + event.getRawY() - lastY);
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
        }
        // Up, cancel and other actions fall through to ImageView.
        return super.onTouchEvent(event);
    }
}
