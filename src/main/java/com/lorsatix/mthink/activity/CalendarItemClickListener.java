/*
 * Reports taps on calendar list rows to the fragment's listener, passing the tapped row's item
 * cast to PeriodItem.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

class CalendarItemClickListener implements AdapterView.OnItemClickListener {

    final CalendarFragment fragment;

    CalendarItemClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The null check guards the type test for rows that have no item.
        ListItem item = (ListItem) adapterView.getItemAtPosition(position);
        // Only items whose getItemType() is 0 are reported, and the cast expects them to be
        // PeriodItem.
        if (item != null && item.getItemType() == 0) {
            // With no listener set, taps are ignored.
            if (fragment.listener != null) {
                fragment.listener.onCalendarItemSelected(fragment, (PeriodItem) item);
            }
        }
    }
}
