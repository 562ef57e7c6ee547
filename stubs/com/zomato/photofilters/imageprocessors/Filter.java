// Stand-in for the Zomato photofilters library, which is not served here; pixel work is in NativeImageProcessor.c.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final int kind;

    public Filter(int kind) {
        this.kind = kind;
    }

    public Bitmap processFilter(Bitmap inputImage) {
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] pixels = new int[w * h];
        inputImage.getPixels(pixels, 0, w, 0, 0, w, h);
        NativeImageProcessor.apply(kind, pixels);
        inputImage.setPixels(pixels, 0, w, 0, 0, w, h);
        return inputImage;
    }
}
