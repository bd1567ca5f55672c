/*
 * Posts a system notification for one incoming chat message, unless that chat room is already on
 * screen or either of two settings is off. run first asks the NotificationController singleton
 * whether the message's topic is showing, then checks AppSettings. It then flattens the summary to
 * one line and builds the notification with a tap intent that carries the topic. Finally it lets
 * the controller apply its effects for channel 30, the position and the GroupAlarm, and posts the
 * notification.
 */
package com.lorsatix.mthink.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.GroupAlarm;

class ChatNotificationTask extends NotificationTask {

        final NotificationController outer;
        /**
         * Passed unchanged to applyNotificationEffect through getPosition.
         */
        public final int position;
        public final ChattMessage chatRoom;
        /**
         * Optional; when it is null the notification is built without a large icon.
         */
        public final Bitmap largeIcon;
        /**
         * Handed to applyNotificationEffect together with the position and channel 30.
         */
        public final GroupAlarm target;

        public int getPosition() {
            return position;
        }

        @Override
        public int getChannelType() {
            return 30;
        }

        public ChatNotificationTask(NotificationController outer, int position,
                                    ChattMessage chatRoom, Bitmap largeIcon, GroupAlarm target) {
            this.outer = outer;
            this.position = position;
            this.chatRoom = chatRoom;
            this.largeIcon = largeIcon;
            this.target = target;
        }

        /**
         * Returns true when the controller singleton reports the message's topic as showing. Any
         * exception is logged and treated as not showing, so the notification still goes out.
         */
        private boolean isChatRoomForeground() {
            try {
                NotificationController notificationController = NotificationController
                        .getInstance(outer.appContext);
                if (notificationController.isChatShowing(chatRoom.topic)) {
                    AppLogger.debug("NotificationController",
                            "CHAT.run - chattRoom is foreground, skip!!!");
                    return true;
                }
            } catch (Exception e) {
                AppLogger.log("NotificationController",
                        "isTaskForeground - Exception=" + e.getMessage(), e);
            }
            return false;
        }

        /**
         * Both the sound setting and the silent setting must be enabled; if either is off, run
         * posts nothing and notified stays false.
         */
        private boolean isNotificationEnabled() {
            AppSettings settings = AppSettings.getInstance(outer.appContext);
            return settings.isNotificationSoundEnabled() && settings.isNotificationSilentEnabled();
        }

        @Override
        public void run() {
            if (!isChatRoomForeground()) {
                if (isNotificationEnabled()) {

                    // Set before building, so notified records that both checks passed even if a
                    // later step throws.
                    notified = true;
                    if (AppLogger.enabled) {
                        AppLogger.log(
                                "NotificationController",
                                "CHAT.run - [CHAT] notificaion, mTitle=" + chatRoom.senderName
                                        + ", mMessage=" + chatRoom.getSummary() + ", mTopic="
                                        + chatRoom.topic);
                    }
                    String title = chatRoom.senderName;
                    String message = chatRoom.getSummary();
                    // Flattens the summary to one line: "hi\r\n\n  there " becomes "hi   there "
                    // here, "hi there " after the next replace and "hi there" after trim.
                    message = message.replaceAll("(\\r|\\n)+", " ");
                    message = message.replaceAll("\\s+", " ");
                    message = message.trim();

                    NotificationManager notificationManager = (NotificationManager) outer.appContext
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            outer.appContext);

                    if (largeIcon != null) {
                        builder.setLargeIcon(largeIcon);
                    }
                    builder.setSmallIcon(DrawableIds.ic_push_chat_small);
                    builder.setTicker(title);
                    builder.setContentTitle(title);
                    builder.setContentText(message);
                    builder.setOngoing(false);
                    builder.setAutoCancel(true);
                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                    builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));

                    // The default intent gets the CHAT action and the topic, so tapping the
                    // notification opens that chat. Request code 0 with FLAG_UPDATE_CURRENT reuses
                    // a matching PendingIntent and replaces its extras with the newest topic.
                    Intent notificationIntent = outer.getDefaultIntent();
                    notificationIntent.setAction("com.lorsatix.mthink.noti.action.CHAT");
                    notificationIntent.putExtra("com.lorsatix.mthink.noti.TOPIC", chatRoom.topic);
                    PendingIntent contentIntent = PendingIntent.getActivity(outer.appContext, 0,
                            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(contentIntent);

                    Notification notification = builder.build();
                    // The controller adjusts the built notification for channel 30, the position
                    // and the alarm before notify posts it.
                    outer.applyNotificationEffect(notification, 30, getPosition(), target);
                    // The notification id is fixed at 0, so each new chat notification replaces
                    // the previous one rather than stacking.
                    notificationManager.notify(0, notification);

                }
            }
        }

    }
