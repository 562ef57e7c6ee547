/*
 * Keeps one static list shared by every caller. clear and add fill it, and getItems turns each
 * image into a filtered preview and returns a copy of the list.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared list of filter items. getItems turns each item's image into a small preview with its
 * filter applied.
 */
public class FilterRepository {

    private static final List<FilterItem> items = new ArrayList<>();

    public static void clear() {
        items.clear();
    }

    public static void add(FilterItem item) {
        items.add(item);
    }

    public static List<FilterItem> getItems(Context context) {
        int width = (int) (100 * context.getResources().getDisplayMetrics().density);
        for (FilterItem item : items) {
            // The height keeps the image's aspect ratio. A 400x300 image at density 2 gives width
            // 200 and height 150. max keeps the height at least 1.
            int height = Math.max(1, width * item.image.getHeight() / item.image.getWidth());
            Bitmap preview = Bitmap.createScaledBitmap(item.image, width, height, false)
                    .copy(Bitmap.Config.ARGB_8888, true);
            // The filtered preview replaces item.image in place.
            item.image = item.filter.processFilter(preview);
        }
        // Returns a new list, but the items in it are the shared ones.
        return new ArrayList<>(items);
    }
}
