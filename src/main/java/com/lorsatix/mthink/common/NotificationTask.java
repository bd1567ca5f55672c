package com.lorsatix.mthink.common;

/**
 * A notification job; {@code notified} is set once the job goes on to post a notification.
 */
abstract class NotificationTask implements Runnable {
        public boolean notified = false;

        /**
         * Chat tasks return 30 and system tasks 10, the same codes they pass to
         * applyNotificationEffect.
         */
        abstract public int getChannelType();

    }
