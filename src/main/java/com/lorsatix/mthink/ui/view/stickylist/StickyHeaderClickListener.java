package com.lorsatix.mthink.ui.view.stickylist;

import android.view.View;

/**
 * Told when a section header, sticky or inside the list, is clicked.
 */
public interface StickyHeaderClickListener {

    /**
     * @param l the list
     * @param header the clicked header view
     * @param itemPosition the row whose section the header belongs to
     */
    void onHeaderClicked(StickyListHeadersListView l, View header, int itemPosition);
}
