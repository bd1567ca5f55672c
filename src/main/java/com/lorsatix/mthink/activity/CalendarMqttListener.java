package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.NotificationItem;

/**
 * Adds events of pushed feeds to the calendar without a full reload.
 */
class CalendarMqttListener implements MessageStatusListener {
    final CalendarFragment fragment;

    CalendarMqttListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusReceived(NotificationItem item) {
        // Types 1, 15 and 2 carry a Feed (see FeedPushListener). Like the sync callbacks, a push is
        // ignored while detached or while a full load is pending.
        if (item.type != 1 && item.type != 15 && item.type != 2) {
            return;
        }
        if (!fragment.isAdded() || fragment.loadTask != null) {
            return;
        }
        Feed feed = (Feed) item.content;
        if (feed != null && feed.isEvent()) {
            if (AppLogger.enabled) {
                AppLogger.info("CalendarFragment", "onStatusReceived - add pushed event, feedId=" + feed.feedId);
            }
            // LoadEventTask reads its parameters as a Feed[].
            new LoadEventTask(fragment, fragment.feedEvents).executeSerially(new Feed[] { feed });
        }
    }
}
