package com.lorsatix.mthink.ui.view.stickylist;

import android.view.View;

/**
 * Told when another section header becomes the sticky one at the top of the list.
 */
public interface OnStickyHeaderChangedListener {

    /**
     * @param l the list
     * @param header the header view now stuck to the top
     * @param itemPosition the first visible row, whose section the header belongs to
     * @param headerId the adapter's header id of that row
     */
    void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
}
