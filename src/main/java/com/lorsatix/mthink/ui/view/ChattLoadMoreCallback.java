package com.lorsatix.mthink.ui.view;

import android.widget.ListView;

/**
 * Asked by UiListView to load more items when the list is scrolled near its end (or its top in
 * top mode). The list passes itself.
 */
public interface ChattLoadMoreCallback {
    void onLoadMore(ListView listView);
}
