/*
 * Reacts to status notifications for the poll list, handling only type 5. When the list shows
 * pollType 0 and groupId is empty, the pushed poll's detail is requested, and
 * PollPushDetailListener inserts the result at the top of the list.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.mqtt.MessageStatusListener;

/**
 * OnPushListener
 */
class PollPushListener implements MessageStatusListener {
    final PollListFragment fragment;

    PollPushListener(final PollListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStatusReceived(NotificationItem item) {
        switch (item.type) {
            case 5: {
                if (AppLogger.DEBUG) {
                    AppLogger.debug("PollListFragment",
                            "mOnPushListener.OnPushMessageArrived - [TYPE_POLL] notification");
                }

                // A notification with no poll or with an empty pollId is dropped, and the request
                // is not stored in pollTask.
                if (fragment.pollType == 0
                        && TextUtils.isEmpty(fragment.groupId)) {
                    final TTTalkContent.Poll poll = (TTTalkContent.Poll) item.content;
                    if (poll != null
                            && !TextUtils.isEmpty(poll.pollId)) {
                        // Load the poll detail to update the list ...
                        ServerAPIs.requestPollDetail(fragment.activity,
                                0, poll.pollId, fragment.userId,
                                new PollPushDetailListener(PollPushListener.this));
                    }
                }
                break;
            }
        }
    }
}
