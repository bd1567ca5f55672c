package com.lorsatix.mthink.ui.view.calendar;

import java.util.Date;

/**
 * Callbacks of CollapseCalendarView.
 */
public interface CalendarListener {

    /**
     * Called when the user taps a day.
     */
    void onDateSelected(Date date);

    /**
     * Asked for every shown day; true marks the day as having entries.
     */
    boolean hasEntry(Date date);
}
