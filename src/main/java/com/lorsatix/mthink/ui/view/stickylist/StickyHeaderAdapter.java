package com.lorsatix.mthink.ui.view.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter that also supplies section headers. Consecutive rows with the same header id share
 * one header, which StickyListHeadersListView shows above the first row of the run.
 */
public interface StickyHeaderAdapter extends ListAdapter {

    /**
     * Returns the id of the section that the row at position belongs to.
     */
    long getHeaderId(int position);

    /**
     * Builds the header view for the section of the row at position, reusing convertView when it
     * is not null.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
