/*
 * Adapter for place suggestions that keeps its rows in its own results list; PlaceFilter replaces
 * that list, and each row shows a suggestion's title and subtitle on a background chosen by its
 * position.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;

import java.util.ArrayList;

class PlaceSearchAdapter extends ArrayAdapter<PlaceSuggestion> implements Filterable {
    final MapActivity activity;
    /**
     * Null until the first filter result arrives; getCount treats null as zero rows.
     */
    ArrayList<PlaceSuggestion> results = null;

    /**
     * Reads from results, the same list getCount measures.
     */
    @Override
    public PlaceSuggestion getItem(int position) {
        return (getPlace(position));
    }

    public PlaceSearchAdapter(MapActivity activity, Context context, int layoutId) {
        super(context, layoutId);
        this.activity = activity;
    }

    public PlaceSuggestion getPlace(int position) {
        return results.get(position);
    }

    @Override
    public int getCount() {
        return (results == null) ? (0) : results.size();
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceSuggestion suggestion = results.get(position);
        PlaceViewHolder holder;
        // New rows are inflated without a parent and tagged with a holder; recycled rows reuse the
        // holder from their tag.
        if (convertView == null) {
            convertView = activity.inflater.inflate(Layout2.item_list_map_result, null);
            holder = new PlaceViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }

        holder.place = suggestion;
        holder.titleText.setText(suggestion.title);
        holder.subtitleText.setText(suggestion.subtitle);

        // A single row gets the single background; otherwise the first row gets top, the last
        // bottom and the rest middle, so with three rows positions 0, 1 and 2 get top, middle and
        // bottom.
        if (getCount() == 1) {
            holder.itemView.setBackgroundResource(DrawableIds.bg_list_item_single);
        } else {
            int lastIndex = getCount() - 1;
            if (position == 0) {
                holder.itemView.setBackgroundResource(DrawableIds.item_list_selector_top);
            } else if (position == lastIndex) {
                holder.itemView.setBackgroundResource(DrawableIds.item_list_selector_bottom);
            } else {
                holder.itemView.setBackgroundResource(DrawableIds.item_list_selector_middle);
            }
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new PlaceFilter is created on every call, and each one writes into this adapter's
        // results.
        return new PlaceFilter(this);
    }
}
