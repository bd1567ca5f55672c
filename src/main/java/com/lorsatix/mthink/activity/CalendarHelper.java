/*
 * Wraps one Calendar made for the default zone and locale and forwards field reads, writes and
 * arithmetic to it. Both time setters cut the loaded instant down to midnight of that day, so
 * later get or add calls work on whole days. The set, add and getter methods leave the time of day
 * as it is.
 */
package com.lorsatix.mthink.activity;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class CalendarHelper {
    /**
     * One calendar per helper; every call reads or changes this same instance, so the order of set
     * and add calls matters.
     */
    private Calendar calendar = Calendar.getInstance();

    public CalendarHelper() {
    }

    public void add(int calendarField, int amount) {
        calendar.add(calendarField, amount);
    }
    public int getField(int calendarField) {
        return calendar.get(calendarField);
    }

    public Date getTime() {
        return calendar.getTime();
    }

    public long getTimeInMillis() {
        return calendar.getTimeInMillis();
    }

    public void set(int calendarField, int value) {
        calendar.set(calendarField, value);
    }

    public void setTime(Date date) {
        calendar.setTime(date);

        // AM with HOUR 0 gives midnight. MILLISECOND is cleared too, so 14:35:12.250 becomes
        // 00:00:00.000.
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Truncates the same way as setTime. Any millisecond value within a day becomes that day's
     * midnight in the calendar's zone.
     */
    public void setTimeInMillis(long value) {
        calendar.setTimeInMillis(value);

        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
    public int getActualMaximum(int field) {
        return calendar.getActualMaximum(field);
    }
    public String getDisplayName(int field, int style, Locale locale) {
        return calendar.getDisplayName(field, style, locale);
    }
}
