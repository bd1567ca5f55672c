/*
 * A list item for a time period that keeps its raw start and end times and a ready-made range
 * label for display.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.filter.TextFormatter;

public class PeriodItem extends ListItem {

    public long start;
    public long end;
    public String label;
    public String title;
    public String subtitle;
    public boolean allDay;
    public String key;

    /**
     * Unlike update, this stores the title untrimmed and also sets position, id, key and subtitle.
     */
    public PeriodItem(CalendarHelper helper, int position, long id, String key, String subtitle, String title, boolean allDay, long start, long end) {
        this.position = position;
        this.id = id;
        this.key = key;
        this.subtitle = subtitle;
        this.title = title;
        this.start = start;
        this.end = end;
        this.allDay = allDay;
        helper.setTimeInMillis(start);
        // The helper is set to each instant and its value read back; equal values give a time-only
        // label and different values a full date-and-time label.
        long t = helper.getTimeInMillis();
        helper.setTimeInMillis(end);
        long t2 = helper.getTimeInMillis();
        Context context = TTTalkApplication.context;
        if(t == t2) {
            // Joins the two formatted parts with " ~ ", as in "start ~ end".
            this.label = String.format("%s ~ %s", TextFormatter.formatTime(context, start), TextFormatter.formatTime(context, end));
        } else {
            this.label = String.format("%s ~ %s", TextFormatter.formatDateTime(context, start), TextFormatter.formatDateTime(context, end));
        }
    }

    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * Rebuilds the label the same way as the constructor; position, id, key and subtitle are left
     * unchanged, and a null title stays null.
     */
    public void update(CalendarHelper helper, String title, boolean allDay, long start, long end) {
        this.title = (title != null ? title.trim() : title);
        this.start = start;
        this.end = end;
        this.allDay = allDay;
        // The shared helper is left set to end after the call.
        helper.setTimeInMillis(start);
        long t = helper.getTimeInMillis();
        helper.setTimeInMillis(end);
        long t2 = helper.getTimeInMillis();
        Context context = TTTalkApplication.context;
        if(t == t2) {
            this.label = String.format("%s ~ %s", TextFormatter.formatTime(context, start), TextFormatter.formatTime(context, end));
        } else {
            this.label = String.format("%s ~ %s", TextFormatter.formatDateTime(context, start), TextFormatter.formatDateTime(context, end));
        }
    }
}
