/*
 * Image view that is always as tall as it is wide, with both sides set from the width it is
 * measured to.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so getMeasuredWidth() holds the width resolved from the
        // parent's spec; a width of 300 px gives a 300 by 300 view whatever height was asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Use the measured width for both sides to keep the view square
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

}
