/*
 * Shows each FilterItem's preview image in a RecyclerView. Each holder sets its click handler
 * once; the handler looks up the holder's current position and passes that item's filter to the
 * listener. Binding and clicks both read the same list.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.R;

import java.util.List;

/**
 * The filter list; a tap hands the item's filter to the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final List<FilterItem> items;
    private final FilterListener listener;

    public FilterAdapter(List<FilterItem> items, FilterListener listener) {
        this.items = items;
        this.listener = listener;
    }

    class FilterHolder extends RecyclerView.ViewHolder {

        final ImageView filterImage;

        FilterHolder(View itemView) {
            super(itemView);
            filterImage = (ImageView) itemView.findViewById(R.id.filter_image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while the item is removed or
                    // waiting for layout, and the check ignores such taps.
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        listener.applyFilterResult(items.get(position).filter);
                    }
                }
            });
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new FilterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        // Only the image is bound here; the click handler was already set in the holder.
        holder.filterImage.setImageBitmap(items.get(position).image);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
