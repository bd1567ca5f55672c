/*
 * Watches the map search box and asks the place adapter's filter for new suggestions once the text
 * is at least two characters long and differs from the last query seen.
 */
package com.lorsatix.mthink.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorsatix.mthink.logging.AppLogger;

class MapSearchWatcher implements TextWatcher {
    private static final String TAG = "MapActivity";

    final MapActivity activity;

    MapSearchWatcher(MapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String search = s.toString();
            // Shorter text never starts a search, but lastQuery is still updated below: typing "a"
            // only records "a", and then "ab" triggers filtering.
            if (search.length() >= 2) {
                if (AppLogger.enabled) {
                    AppLogger.debug(TAG, "afterTextChanged - search=" + search
                            + ", old=" + activity.lastQuery);
                }
                // Skips text identical to the previous change, for example "ab" arriving twice in
                // a row.
                if (!search.equals(activity.lastQuery)) {
                    activity.resultAdapter.getFilter().filter(search);
                }
            }
            // Stored on every change, short or long, so the comparison is always against the
            // immediately previous text.
            activity.lastQuery = search;
        } catch (Exception e) {
            AppLogger.debug(TAG, "mTextWatcher.onTextChanged - Exception=["
                    + e.getMessage() + "]", e);
        }
    }
}
