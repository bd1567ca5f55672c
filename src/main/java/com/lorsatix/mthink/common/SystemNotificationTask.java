/*
 * Posts one system notification for a feed, comment, notice, poll or alert item, unless its screen
 * is already showing or the sound setting blocks it. run asks the NotificationController singleton
 * whether the item's feed list or comment detail is visible, checks AppSettings, then picks a
 * branch by content.type. Most branches cast content.content to the type they expect. A branch
 * builds a NotificationCompat notification with a tap intent and lets the controller apply its
 * effects for channel 10, the position and the GroupAlarm. It then posts the notification under
 * the branch's fixed notification id.
 */
package com.lorsatix.mthink.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.GroupAlarm;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;

class SystemNotificationTask extends com.lorsatix.mthink.common. NotificationTask {

        final NotificationController outer;
        /**
         * Forwarded to applyNotificationEffect through getPosition.
         */
        public final int position;
        /**
         * Its type picks the branch in run, and its content object is cast to match: Feed,
         * FeedComment, TTTalkContent.Notice or TTTalkContent.Poll.
         */
        public final NotificationItem content;
        /**
         * May be null; the branches that take a large icon skip it then, and the type 4 branch
         * never sets one.
         */
        public final Bitmap largeIcon;
        public final GroupAlarm target;

        public int getPosition() {
            return position;
        }

        @Override
        public int getChannelType() {
            // Matches the literal 10 that each branch passes to applyNotificationEffect.
            return 10;
        }

        public SystemNotificationTask(NotificationController outer, int position,
                                      NotificationItem content, Bitmap largeIcon, GroupAlarm target) {
            this.outer = outer;
            this.position = position;
            this.content = content;
            this.largeIcon = largeIcon;
            this.target = target;
        }

        /**
         * Returns true when the item's screen is already visible: a Feed for types 1, 15 and 2,
         * and a FeedComment for type 3. Every other type returns false. An exception, such as a
         * failed cast, is logged and also gives false, so the notification is still posted.
         */
        private boolean isFeedForeground() {
            try {
                NotificationController notificationController = NotificationController
                        .getInstance(outer.appContext);
                if (content.type == 1
                        || content.type == 15
                        || content.type == 2) {
                    Feed feed = (Feed) content.content;
                    if (notificationController.isGroupFeedShowing(feed)) {
                        AppLogger.debug("NotificationController",
                                "NOTIFICATION.isTaskForeground - feedList is foreground, skip!!!");
                        return true;
                    }
                } else if (content.type == 3) {
                    FeedComment comment = (FeedComment) content.content;
                    if (notificationController.isCommentDetailShowing(comment)) {
                        AppLogger.debug("NotificationController",
                                "NOTIFICATION.isTaskForeground - feedDetail is foreground, skip!!!");
                        return true;
                    }
                }
            } catch (Exception e) {
                AppLogger.log("NotificationController",
                        "isTaskForeground - Exception=" + e.getMessage(), e);
            }
            return false;
        }

        private boolean isNotificationVisible() {
            AppSettings settings = AppSettings.getInstance(outer.appContext);
            // Type 8 passes whatever the sound setting is; every other type, including 63, needs
            // sound enabled.
            return content.type == 8
                    || settings.isNotificationSoundEnabled();
        }

        @Override
        public void run() {
            if (!isFeedForeground()) {
                if (isNotificationVisible()) {

                    // Set once both checks pass, before any branch runs.
                    notified = true;
                    // Passed to getText and getSummary for every title and body below.
                    Resources resources = outer.appContext.getResources();
                    NotificationManager notificationManager = (NotificationManager
                            ) outer.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The log line, which calls getText, is built only when AppLogger.enabled is
                    // set.
                    if (AppLogger.enabled) {
                        AppLogger.log("NotificationController",
                                "POST.run - [NOTIFICATION] notificaion, mTitle=" + content.getText(resources
                                ));
                    }

                    // Feed and comment items share one builder path; only the intent's action and
                    // extras differ below.
                    if (content.type == 1
                            || content.type == 15
                            || content.type == 2
                            || content.type == 3) {

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                outer.appContext);

                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                        builder.setSmallIcon(DrawableIds.ic_push_small);
                        // The ticker and title use the item's text, and the body and expanded
                        // style use its summary.
                        builder.setTicker(content.getText(resources));
                        builder.setContentTitle(content.getText(resources));
                        builder.setContentText(content.getSummary(resources));
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        // PRIORITY_MAX and auto-cancel are set in every branch, so the
                        // notification asks for top placement and is removed when tapped.
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content.getSummary(resources)));

                        Intent notificationIntent = outer.getDefaultIntent();
                        // Feed types open the FEED action with the feed's id and type; type 3
                        // opens FEED_COMMENT with the comment's feed id and comment id.
                        if (content.type == 1
                                || content.type == 15
                                || content.type == 2) {
                            notificationIntent.setAction("com.lorsatix.mthink.noti.action.FEED");
                            // Types 1, 15 and 2 require a Feed in content.content; any other
                            // object makes this cast throw, and run has no catch.
                            Feed feed = (Feed) content.content;
                            notificationIntent.putExtra(
                                    "com.lorsatix.mthink.noti.FEED_ID",
                                    feed.feedId);
                            notificationIntent.putExtra(
                                    "com.lorsatix.mthink.noti.FEED_TYPE",
                                    feed.feedType);
                        } else {
                            notificationIntent
                                    .setAction("com.lorsatix.mthink.noti.action.FEED_COMMENT");
                            // Only type 3 reaches this else, so content.content must be a
                            // FeedComment.
                            FeedComment comment = (FeedComment) content.content;
                            notificationIntent.putExtra(
                                    "com.lorsatix.mthink.noti.FEED_ID",
                                    comment.feedId);
                            notificationIntent.putExtra(
                                    "com.lorsatix.mthink.noti.FEED_COMMENT_ID",
                                    comment.commentId);
                        }
                        // Request code 1 with FLAG_UPDATE_CURRENT reuses an existing PendingIntent
                        // for an equal intent and overwrites its extras, so the tap target follows
                        // the latest item.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                outer.appContext, 1,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        // Effects for channel 10 are applied to the built notification before it
                        // is posted.
                        outer.applyNotificationEffect(notification, 10, getPosition(), target);

                        // Feed and comment notifications share id 1, so a newer one replaces the
                        // older one in the shade.
                        notificationManager.notify(1, notification);
                    } else if (content.type == 4) {

                        // Type 4 shows a fixed notice-arrived ticker from resources and no large
                        // icon; tapping it opens the NOTICE action with the notice id.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                outer.appContext);

                        builder.setSmallIcon(DrawableIds.ic_push_small);
                        builder.setTicker(resources.getString(
                                StringResourceIds.notification_notice_arrived));
                        builder.setContentTitle(content.getText(resources));
                        builder.setContentText(content.getSummary(resources));
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(content.getSummary(resources)));

                        // content.content must be a TTTalkContent.Notice for type 4.
                        TTTalkContent.Notice notice = (TTTalkContent.Notice) content.content;
                        Intent notificationIntent = outer.getDefaultIntent();
                        notificationIntent.setAction("com.lorsatix.mthink.noti.action.NOTICE");
                        notificationIntent.putExtra(
                                "com.lorsatix.mthink.noti.action.NOTICE_ID",
                                notice.noticeId);
                        // Request code 3 and notification id 3 keep notices apart from the other
                        // branches.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                outer.appContext, 3,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        outer.applyNotificationEffect(notification, 10, getPosition(), target);
                        notificationManager.notify(
                                3, notification);
                    } else if (content.type == 5) {
                        // Type 5 has the same layout as the feed branch but casts to a Poll and
                        // opens the POLL action with its poll id.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                outer.appContext);

                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                        builder.setSmallIcon(DrawableIds.ic_push_small);
                        builder.setTicker(content.getText(resources));
                        builder.setContentTitle(content.getText(resources));
                        builder.setContentText(content.getSummary(resources));
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(content.getSummary(resources)));

                        // content.content must be a TTTalkContent.Poll for type 5.
                        TTTalkContent.Poll poll = (TTTalkContent.Poll) content.content;
                        Intent notificationIntent = outer.getDefaultIntent();
                        notificationIntent.setAction("com.lorsatix.mthink.noti.action.POLL");
                        notificationIntent.putExtra(
                                "com.lorsatix.mthink.noti.action.POLL_ID",
                                poll.pollId);
                        // Request code 4 and notification id 4 give polls their own slot.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                outer.appContext, 4,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        outer.applyNotificationEffect(notification, 10, getPosition(), target);
                        notificationManager.notify(4,
                                notification);
                    }
                    else if (content.type == 14) {

                        // Type 14 uses a fixed group-closed string from resources for the ticker
                        // and title, and the item's text for the body.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                outer.appContext);

                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }

                        builder.setSmallIcon(DrawableIds.ic_push_small);
                        builder.setTicker(resources
                                .getString(StringResourceIds.notification_group_closed_posted));
                        builder.setContentTitle(resources
                                .getString(StringResourceIds.notification_group_closed_posted));
                        builder.setContentText(content.getText(resources));
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(content.getText(resources)));

                        Intent notificationIntent = outer.getDefaultIntent();
                        notificationIntent
                                .setAction("com.lorsatix.mthink.noti.action.ALERT");
                        // The tap intent carries only the type, with no item id.
                        notificationIntent
                                .putExtra("com.lorsatix.mthink.noti.TYPE",
                                        content.type);
                        // Request code 2 is also used by the type 8 and 63 branch.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                outer.appContext, 2,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        outer.applyNotificationEffect(notification, 10, getPosition(), target);
                        // Types 8 and 63 also post under notification id 2, so an alert of either
                        // kind replaces the other.
                        notificationManager.notify(2,
                                notification);
                    } else if (content.type == 8 || content.type == 63) {

                        // Types 8 and 63 take the sender's userName as ticker and title and the
                        // item's text as the body.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                                outer.appContext);

                        if (largeIcon != null) {
                            builder.setLargeIcon(largeIcon);
                        }
                        builder.setSmallIcon(DrawableIds.ic_push_small);
                        builder.setTicker(content.userName);
                        builder.setContentTitle(content.userName);
                        builder.setContentText(content.getText(resources));
                        builder.setOngoing(false);
                        builder.setAutoCancel(true);
                        builder.setPriority(NotificationCompat.PRIORITY_MAX);
                        builder.setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(content.getText(resources)));

                        // Uses the same ALERT action and type extra as type 14. With the shared
                        // request code 2 and FLAG_UPDATE_CURRENT, the TYPE extra of a matching
                        // PendingIntent is overwritten with the newest type.
                        Intent notificationIntent = outer.getDefaultIntent();
                        notificationIntent
                                .setAction("com.lorsatix.mthink.noti.action.ALERT");
                        notificationIntent.putExtra("com.lorsatix.mthink.noti.TYPE",
                                content.type);
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                outer.appContext, 2,
                                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        outer.applyNotificationEffect(notification, 10, getPosition(), target);
                        notificationManager.notify(2,
                                notification);
                    } else {
                        Intent notificationIntent = outer.getDefaultIntent();
                        notificationIntent.setAction("com.lorsatix.mthink.noti.action.FEED");
                    }
                }
            }
        }

    }
