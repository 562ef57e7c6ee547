// Stand-in for the Zomato photofilters library, which is not served here; pixel work is in NativeImageProcessor.c.
// The library "NativeImageProcessor" is loaded by the app (MainActivity), not here.
package com.zomato.photofilters.imageprocessors;

public class NativeImageProcessor {
    public static final int GREY = 0, SEPIA = 1, BRIGHTER = 2, CONTRAST = 3;

    // Changes the ARGB pixels in place by filter kind; alpha is kept.
    public static native void apply(int kind, int[] argbPixels);
}
