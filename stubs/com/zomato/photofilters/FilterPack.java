// Stand-in for the Zomato photofilters library, which is not served here; pixel work is in NativeImageProcessor.c.
package com.zomato.photofilters;

import android.content.Context;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import java.util.ArrayList;
import java.util.List;

public class FilterPack {
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<Filter>();
        filters.add(new Filter(NativeImageProcessor.GREY));
        filters.add(new Filter(NativeImageProcessor.SEPIA));
        filters.add(new Filter(NativeImageProcessor.BRIGHTER));
        filters.add(new Filter(NativeImageProcessor.CONTRAST));
        return filters;
    }
}
