/*
 * Listens for pushed status messages and puts any new notice at the top of the list at once,
 * without a server request. Pushes of other types are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MessageStatusListener;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent.Notice;

class NoticePushListener implements MessageStatusListener {

    final NoticeListFragment owner;

    NoticePushListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStatusReceived(NotificationItem notification) {
        // type 4 is a notice push
        if(notification.type == 4) {

            if (AppLogger.DEBUG) {
                AppLogger.debug("NoticeListFragment", "mOnPushListener.OnPushMessageArrived - [TYPE_NOTICE] notification");
            }
            Notice noticeItem = (Notice) notification.content;
            // A type-4 push with no content is skipped.
            if (noticeItem != null) {
                // The pushed notice gets the local receive time as its timestamp, which the
                // adapter then formats as the row's date.
                noticeItem.timestamp = System.currentTimeMillis();
                owner.adapter.insertItem(noticeItem, 0);
            }
        }
    }
}
