/* Stand-in pixel work for the Zomato photofilters library: JNI side of NativeImageProcessor.apply. */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static int contrast(int v) {
    return clamp((v - 128) * 3 / 2 + 128);
}

/* kind: 0 grey, 1 sepia, 2 brighter, 3 more contrast; alpha unchanged. */
JNIEXPORT void JNICALL Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_apply(
        JNIEnv *env, jclass cls, jint kind, jintArray pixels) {
    jsize i, n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    if (p == NULL) return;
    for (i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r0 = (c >> 16) & 0xff, g0 = (c >> 8) & 0xff, b0 = c & 0xff;
        int r = r0, g = g0, b = b0;
        if (kind == 0) {
            r = g = b = (77 * r0 + 150 * g0 + 29 * b0) >> 8;
        } else if (kind == 1) {
            r = clamp((393 * r0 + 769 * g0 + 189 * b0) / 1000);
            g = clamp((349 * r0 + 686 * g0 + 168 * b0) / 1000);
            b = clamp((272 * r0 + 534 * g0 + 131 * b0) / 1000);
        } else if (kind == 2) {
            r = clamp(r0 + 30);
            g = clamp(g0 + 30);
            b = clamp(b0 + 30);
        } else if (kind == 3) {
            r = contrast(r0);
            g = contrast(g0);
            b = contrast(b0);
        }
        p[i] = (jint) ((c & 0xff000000u) | ((unsigned int) r << 16) | ((unsigned int) g << 8) | (unsigned int) b);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
