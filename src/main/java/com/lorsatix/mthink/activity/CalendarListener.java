/*
 * Routes calendar selections to other screens. A period item opens the feed detail for its key
 * with type 0, an event opens the compose screen with the event's long value, and selecting the
 * calendar itself does nothing.
 */
package com.lorsatix.mthink.activity;

class CalendarListener
implements CalendarActionListener {
    final TTTalkMainActivity activity;

    CalendarListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCalendarSelected(CalendarFragment calendarFragment) {
    }

    @Override
    public void onCalendarItemSelected(CalendarFragment calendarFragment, PeriodItem periodItem) {
        FeedDetailActivity.startFeedDetail(this.activity, 0, periodItem.key);
    }

    @Override
    public void onCalendarEventSelected(CalendarFragment calendarFragment, String key, long l) {
        FeedComposeActivity.startEvent(this.activity, l);
    }
}
