package com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter list: the preview image and the filter it shows.
 */
public class FilterItem {
    public Bitmap image;
    public Filter filter;
}
