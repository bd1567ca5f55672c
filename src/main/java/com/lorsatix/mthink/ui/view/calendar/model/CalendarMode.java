package com.lorsatix.mthink.ui.view.calendar.model;

/**
 * What CollapseCalendarView shows: the week of the selected day, or its whole month.
 */
public enum CalendarMode {
    WEEK,
    MONTH
}
