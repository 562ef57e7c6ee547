package com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told which filter the user tapped in the filter list.
 */
public interface FilterListener {
    void applyFilterResult(Filter filter);
}
