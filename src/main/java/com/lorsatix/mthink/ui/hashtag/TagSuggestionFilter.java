/*
 * Filters the hash tag list for the '#' suggestion popup. It keeps its own copy of all tags and
 * ignores the constraint argument, reading the compose view's searchText instead. Matches reach
 * the adapter by replacing its tags field.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.text.TextUtils;
import android.widget.Filter;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

class TagSuggestionFilter extends Filter {
    final TagSuggestionAdapter owner;
    private ArrayList<String> allTags = new ArrayList<String>();

    public TagSuggestionFilter(final TagSuggestionAdapter owner,
            final List<String> tags) {

        super();

        this.owner = owner;

        synchronized(this) {
            allTags.addAll(tags);
        }
    }

    @Override
    protected FilterResults performFiltering(final CharSequence constraint) {
        FilterResults results = null;
        final CharSequence searchText = owner.tagCompose.searchText;

        if (TextUtils.isEmpty(searchText)) {
            // A null result makes publishResults change nothing, so the current list stays.
            return results;
        }

        if (searchText.charAt(0) != '#') {
            return results;
        }

        if (AppLogger.debugEnabled) {
            AppLogger.debug("EditTextTagCompose", "performFiltering - chars=" + searchText.toString());
        }
        results = new FilterResults();
        final String queryString = searchText.toString().toLowerCase();
        // Matching is by case-insensitive substring, and the query keeps its leading '#'. So "#ca"
        // matches "#Cats" but not "cats", and a lone "#" has length 1 and yields an empty list.
        if ((queryString != null) && (queryString.length() > 1)) {
            final ArrayList<String> toFilter = new ArrayList<String>();
            for (final Object tag : allTags) {
                if (tag.toString().toLowerCase().contains(queryString)) {
                    toFilter.add((String)tag);
                }
            }

            results.count = toFilter.size();
            results.values = toFilter;
        }
        else {
            synchronized(this) {
                results.values = new ArrayList<String>();
                results.count = 0;
            }
        }

        return results;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(final CharSequence constraint, final FilterResults results) {
        if (results != null) {
            owner.tags = (List<String>) results.values;
            // An empty result invalidates the list rather than just refreshing it.
            if (results.count > 0) {
                owner.notifyDataSetChanged();
            }
            else {
                owner.notifyDataSetInvalidated();
            }
        }
    }
}
