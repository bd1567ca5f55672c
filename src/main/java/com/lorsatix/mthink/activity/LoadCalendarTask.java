/*
 * Builds one MemberGroup per day of the fragment's date range on a background thread and attaches
 * every event feed whose start and end bracket that day. It then flattens the groups into list
 * rows on the UI thread. buildCalendar fills syncedEvents and eventMap, keyed by
 * TTTalkContent.toDateKey, and applyCalendar reads them, so applyCalendar must run after
 * buildCalendar; AsyncTask ensures this through onPostExecute.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

class LoadCalendarTask extends AsyncTask<Void, Void, Integer> {

    final CalendarFragment fragment;

    LoadCalendarTask(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return buildCalendar(params);
    }

    @Override
    protected void onPostExecute(Integer count) {
        applyCalendar(count);
    }

    protected Integer buildCalendar(Void... params) {
        long day = 0;
        Locale locale = Locale.getDefault();
        // offset counts days from rangeStart and becomes the first constructor argument of each
        // group.
        int offset = 0;
        fragment.calendar.setTime(fragment.rangeStart);
        // The test sees the day added on the previous pass, so the loop stops only after it has
        // added a day at or past rangeEnd; with rangeEnd at the start of the third day, it adds
        // days one, two and three.
        while (fragment.rangeEnd.getTime() > day) {
            day = fragment.calendar.getTimeInMillis();
            String week = fragment.calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
            long key = TTTalkContent.toDateKey(day);
            MemberGroup group = new MemberGroup(offset, day, key, fragment.calendar.getField(Calendar.DAY_OF_MONTH), week);
            fragment.syncedEvents.add(group);
            fragment.eventMap.put(key, group);
            fragment.calendar.add(Calendar.DAY_OF_MONTH, 1);
            offset++;
        }
        ArrayList<Feed> list = fragment.store.getEventFeeds(fragment.groupId);
        if (AppLogger.enabled) {
            AppLogger.debug("CalendarFragment", "LoadCalendarTask - load feeds=" + list.size());
        }
        synchronized (fragment.syncedEvents) {
        for (MemberGroup group : fragment.syncedEvents) {
            for (Feed feed : list) {
                // A feed that spans several days matches each day inside its start/end window, so
                // it yields one PeriodItem per matching day.
                if (feed.eventStartDate <= group.updateTime && group.updateTime <= feed.eventEndDate) {
                    PeriodItem item = new PeriodItem(fragment.calendar, group.groupId, group.updateTime,
                            feed.feedId, feed.sourceTag, feed.sumupText,
                            feed.eventAllDay, feed.eventStart, feed.eventEnd);
                    group.addItem(item);
                }
            }
        }
        }
        return list.size();
    }

    protected void applyCalendar(Integer count) {
        fragment.listView.removeLoadingFooter(fragment.loadState);
        fragment.calendarView.refresh();
        for (MemberGroup group : fragment.syncedEvents) {
            // index records the group's first row in pendingEvents, which is later used to scroll to
            // the selected date.
            group.index = fragment.pendingEvents.size();
            // A day with no items still gets a SpecialExploreItem row, so every group owns at
            // least one row and index points at a real row.
            if (group.isEmpty()) {
                fragment.pendingEvents.add(new SpecialExploreItem(group.groupId, group.updateTime));
            } else {
                for (ListItem item : group.getItems()) {
                    fragment.pendingEvents.add(item);
                }
            }
        }
        fragment.listAdapter.notifyDataSetChanged();
        // If the selected date lies outside the built range, eventMap has no group and the list
        // keeps its position.
        MemberGroup group = fragment.eventMap.get(TTTalkContent.toDateKey(fragment.selectedDate.getTime()));
        if (group != null) {
            fragment.listView.setSelection(group.index);
        }
        fragment.writeFeedButton.setVisibility(View.VISIBLE);
        fragment.loadTask = null;
    }

    public void start() {
        // executeParallel runs the task on the shared thread pool instead of the serial executor.
        AsyncTaskCompat.executeParallel(this, new Void[0]);
    }
}
