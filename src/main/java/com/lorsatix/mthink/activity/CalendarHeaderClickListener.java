/*
 * Holds a CalendarFragment and receives header clicks from a StickyListHeadersListView;
 * onHeaderClicked has an empty body, so clicking a header changes nothing.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.stickylist.StickyHeaderClickListener;
import com.lorsatix.mthink.ui.view.stickylist.StickyListHeadersListView;

class CalendarHeaderClickListener implements StickyHeaderClickListener {

    final CalendarFragment calendarFragment;

    CalendarHeaderClickListener(CalendarFragment fragment) {
        this.calendarFragment = fragment;
    }

    @Override
    public void onHeaderClicked(StickyListHeadersListView l, View header, int itemPosition) {

    }
}
