/*
 * Handles calendar fragment events opened from the group feed list, reaching the group activity
 * through the feed listener. A calendar selection backs out, a period item opens feed detail by
 * its key, and an event opens the event composer.
 */
package com.lorsatix.mthink.activity;

class GroupCalendarListener implements CalendarActionListener {

    final GroupActivityFeedListListener listener;

    GroupCalendarListener(GroupActivityFeedListListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCalendarSelected(CalendarFragment fragment) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onCalendarItemSelected(CalendarFragment fragment, PeriodItem periodItem) {
        FeedDetailActivity.startFeedDetail(listener.activity,0, periodItem.key);
    }

    @Override
    public void onCalendarEventSelected(CalendarFragment fragment, String userId, long feedId) {
        FeedComposeActivity.startEvent(listener.activity, userId, feedId);
    }
}
