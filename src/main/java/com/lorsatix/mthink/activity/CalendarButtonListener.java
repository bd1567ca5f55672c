/*
 * Routes clicks from a calendar fragment's buttons to the fragment's listener. The left title
 * button reports the calendar itself, and the write button reports the fragment's group id and the
 * selected date.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

import java.util.Date;

class CalendarButtonListener implements View.OnClickListener {

    final CalendarFragment fragment;

    CalendarButtonListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_left_button) {
            if (fragment.listener != null) {
                fragment.listener.onCalendarSelected(fragment);
            }

        } else if (id == ViewIds.write_feed_button) {
            Date date = fragment.calendarView.getSelectedDate();
            // Nothing is reported when no date is selected or no listener is set; the date is
            // passed as epoch milliseconds from getTime.
            if (fragment.listener != null && date != null) {
                fragment.listener.onCalendarEventSelected(fragment, fragment.groupId, 
                        date.getTime());
            }
        }
    }
}
