/*
 * Loads event feeds for the owning fragment's group off the UI thread and sorts them into the
 * fragment's day groups. It then flattens those groups into the list the adapter shows. The
 * background step fills each MemberGroup in owner.syncedEvents, and the post-execute step reads
 * the same groups, so both steps lock syncedEvents. The value passed between the two steps is the
 * number of feeds loaded.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

import java.util.ArrayList;

class CalendarLoadTask extends CancellableTask {

    /**
     * Fragment whose store, group id, groups, pending list, calendar view and adapter this task
     * reads and rewrites.
     */
    final CalendarFragment owner;

    public CalendarLoadTask(CalendarFragment fragment, TaskRegistry registry) {
        super(registry);
        this.owner = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadCalendarFeeds();
    }

    @Override
    protected void onPostExecute(Object param) {
        // The background result is always the Integer returned by loadCalendarFeeds, so this cast
        // holds.
        reloadCalendarEvents((Integer)param);
    }

    protected Integer loadCalendarFeeds(Void... params) {
        ArrayList<Feed> events = owner.store.getEventFeeds(owner.groupId);
        if (AppLogger.DEBUG) {
            AppLogger.debug("CalendarFragment", "LoadCalendarTask - load feeds=" + events.size());
        }
        // Held for the whole fill, so the rebuild in reloadCalendarEvents, which takes the same
        // lock, never sees a group half-filled.
        synchronized (owner.syncedEvents) {
        for (MemberGroup group : owner.syncedEvents) {
            // Each group is rebuilt from scratch on every load; without clear, items from earlier
            // loads would pile up.
            group.clear();

            for ( Feed feed :events) {
                // Display only Selected Date
                if (feed.eventStartDate <= group.updateTime && group.updateTime <= feed.eventEndDate) {
                    // Both bounds are inclusive: a feed from 100 to 200 lands in groups whose
                    // updateTime is 100, 150 or 200, but not 201. A feed spanning several groups'
                    // times adds one item to each of them.
                    group.addItem(new PeriodItem(owner.calendar,
                            group.groupId,
                            group.updateTime,
                            feed.feedId
                            , feed.sourceTag, feed.sumupText, feed.eventAllDay, feed.eventStart, feed.eventEnd));
                }
            }
        }
        }
        // Counts every feed fetched, not only those placed in a group.
        return events.size();
    }

    protected void reloadCalendarEvents(Integer result) {
        super.onPostExecute(result);
        // A cancelled task leaves the view and the pending list as they were.
        if (!isCancelled()) {
            synchronized (owner.syncedEvents) {

                // View and list are reset first so the flattened rows replace the previous ones
                // instead of being appended to them.
                owner.calendarView.reset();
                owner.pendingEvents.clear();

                for (MemberGroup group : owner.syncedEvents) {
                    // index records where the group's first row sits in pendingEvents. An empty
                    // group still gets one placeholder row, so every group has a position.
                    group.index = owner.pendingEvents.size();
                    if (group.isEmpty()) {
                        owner.pendingEvents.add(new SpecialExploreItem(group.groupId, group.updateTime));
                    } else {
                        for (ListItem item : group.getItems()) {
                            owner.pendingEvents.add(item);
                        }
                    }
                }
                // Notified inside the lock, after the list is fully rebuilt, so the adapter never
                // sees it half-built.
                owner.listAdapter.notifyDataSetChanged();
            }
        } else {
            if (AppLogger.DEBUG) {
                AppLogger.debug("CalendarFragment", "ReloadEventTask - load cancelled !!!");
            }
        }
    }
}
