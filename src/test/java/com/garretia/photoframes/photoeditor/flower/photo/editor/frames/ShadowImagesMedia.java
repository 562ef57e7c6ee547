package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * Host setting, not app code: a shadow of MediaStore.Images.Media whose getBitmap decodes the
 * stream the resolver opens for the uri, as a device does (Robolectric's own returns a blank
 * placeholder). Registered in robolectric.properties, so it serves the tests and StartApp alike.
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
