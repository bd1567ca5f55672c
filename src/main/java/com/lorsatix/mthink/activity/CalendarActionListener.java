/*
 * Callbacks reporting a calendar fragment's selection of itself, of a period item, or of an event
 * id with its timestamp.
 */
package com.lorsatix.mthink.activity;

public interface CalendarActionListener
{
    void onCalendarSelected(CalendarFragment calendar);

    void onCalendarItemSelected(CalendarFragment calendar, PeriodItem item);

    void onCalendarEventSelected(CalendarFragment calendar, String eventId, long timestamp);
}
