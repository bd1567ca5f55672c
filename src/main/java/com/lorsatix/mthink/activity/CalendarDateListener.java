/*
 * Links a calendar view to CalendarFragment: a date becomes a day key from TTTalkContent.toDateKey
 * and is looked up in the fragment's eventMap. A matching MemberGroup scrolls the fragment's list
 * to that group's index, and the same lookup tells the calendar which days to mark.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.calendar.CalendarListener;

import java.util.Date;

class CalendarDateListener implements CalendarListener {
    final CalendarFragment fragment;

    CalendarDateListener(CalendarFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onDateSelected(Date date) {
        fragment.setFloatingButtonHidden(false);
        // A set dataChanged flag swallows one selection and clears itself, so the list is not
        // scrolled; the floating button is still shown.
        if (fragment.dataChanged) {
            AppLogger.logInfo("CalendarFragment", "onDateSelected - already selected in List");
            fragment.dataChanged = false;
            return;
        }

        long selectedTime = TTTalkContent.toDateKey(date.getTime());
        MemberGroup group = (MemberGroup) fragment.eventMap.get(selectedTime);
        if (group != null) {
            fragment.calendarExpanded = true;
            fragment.listView.setSelection(group.index);
        }
    }

    @Override
    public boolean hasEntry(Date date) {
        long selectedTime = TTTalkContent.toDateKey(date.getTime());
        MemberGroup group = (MemberGroup) fragment.eventMap.get(selectedTime);
        // A day with no group, or with only an empty one, reports no entry.
        return group != null && (!group.isEmpty());
    }

}
