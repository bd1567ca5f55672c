package com.lorsatix.mthink.ui.view.calendar.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * State of a CollapseCalendarView: the selected day, the mode, the allowed range of days and the
 * period (one week or one month) on screen. All days are handled at midnight, local time.
 */
public class CalendarModel {

    private final Calendar calendar = Calendar.getInstance();

    private Date selectedDate;
    private CalendarMode mode;
    private final Date minDate;
    private final Date maxDate;

    /** First day of the shown period: the week's first day, or day 1 of the shown month. */
    private Date periodStart;

    /**
     * @param selectedDate the day selected at first, whose period is shown
     * @param mode week or month
     * @param minDate first day that can be shown
     * @param maxDate last day that can be shown
     */
    public CalendarModel(Date selectedDate, CalendarMode mode, Date minDate, Date maxDate) {
        this.selectedDate = startOfDay(selectedDate);
        this.mode = mode;
        this.minDate = startOfDay(minDate);
        this.maxDate = startOfDay(maxDate);
        this.periodStart = periodStartOf(this.selectedDate);
    }

    /**
     * Selects the day and shows its period.
     */
    public void onDateSelected(Date date) {
        selectedDate = startOfDay(date);
        periodStart = periodStartOf(selectedDate);
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public CalendarMode getMode() {
        return mode;
    }

    /**
     * Switches between week and month. The new period holds the selected day when the old one
     * showed it, and the old period's first day otherwise.
     */
    public void toggleMode() {
        Date anchor = isInPeriod(selectedDate) ? selectedDate : periodStart;
        mode = mode == CalendarMode.WEEK ? CalendarMode.MONTH : CalendarMode.WEEK;
        periodStart = periodStartOf(anchor);
    }

    /**
     * Shows the selected day's period again.
     */
    public void showSelectedDate() {
        periodStart = periodStartOf(selectedDate);
    }

    public Date getPeriodStart() {
        return periodStart;
    }

    public boolean hasPrevious() {
        return !lastDayOf(shiftPeriod(-1)).before(minDate);
    }

    public boolean hasNext() {
        return !shiftPeriod(1).after(maxDate);
    }

    public void previous() {
        if (hasPrevious()) {
            periodStart = shiftPeriod(-1);
        }
    }

    public void next() {
        if (hasNext()) {
            periodStart = shiftPeriod(1);
        }
    }

    /**
     * The days on screen in whole weeks: seven for a week, and the weeks that touch the month for a
     * month.
     */
    public List<Date> getDays() {
        List<Date> days = new ArrayList<Date>();
        // end is the day after the last shown week.
        calendar.setTime(weekStartOf(lastDayOf(periodStart)));
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        Date end = calendar.getTime();

        calendar.setTime(weekStartOf(periodStart));
        while (calendar.getTime().before(end)) {
            days.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    public boolean isSelected(Date day) {
        return selectedDate != null && selectedDate.equals(startOfDay(day));
    }

    public boolean isInRange(Date day) {
        Date d = startOfDay(day);
        return !d.before(minDate) && !d.after(maxDate);
    }

    /**
     * True for days of the shown week, or of the shown month in month mode.
     */
    public boolean isInPeriod(Date day) {
        Date d = startOfDay(day);
        return !d.before(periodStart) && !d.after(lastDayOf(periodStart));
    }

    private Date periodStartOf(Date day) {
        if (mode == CalendarMode.MONTH) {
            calendar.setTime(day);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTime();
        }
        return weekStartOf(day);
    }

    private Date lastDayOf(Date start) {
        calendar.setTime(start);
        if (mode == CalendarMode.MONTH) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        } else {
            calendar.add(Calendar.DAY_OF_MONTH, 6);
        }
        return calendar.getTime();
    }

    private Date shiftPeriod(int amount) {
        calendar.setTime(periodStart);
        calendar.add(mode == CalendarMode.MONTH ? Calendar.MONTH : Calendar.WEEK_OF_YEAR, amount);
        return calendar.getTime();
    }

    private Date weekStartOf(Date day) {
        calendar.setTime(day);
        int offset = calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
        if (offset < 0) {
            offset += 7;
        }
        calendar.add(Calendar.DAY_OF_MONTH, -offset);
        return calendar.getTime();
    }

    private Date startOfDay(Date date) {
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
