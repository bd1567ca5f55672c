/*
 * Handles one incoming push message: execute parses the JSON payload according to the numeric push
 * type and brings local data, counters and notifications in line with it. Feed, comment, notice,
 * poll, user-change and room-leave pushes build a NotificationItem, may show it through
 * NotificationController, persist it, raise badge counts, and post a Runnable to the main handler
 * that passes the item to the registered listeners. Install, uninstall and room-state pushes
 * instead change stored user, group or notification records and report the change through the
 * handler's settings object or listeners. All shared state is reached through the owning
 * PushHandler and its nested controller.
 */
package com.lorsatix.mthink.mqtt;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.UserResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;

import org.json.JSONObject;

/**
 * Carries one push type and payload; all work happens in execute, and the notify tasks it posts
 * reach back through its controller field.
 */
class PushMessageTask extends MqttJob {

    /**
     * Owning push handler. Its store, context and settings, plus the nested controller's
     * chatStore, mainHandler and messageListeners, are the state every branch reads or changes;
     * the posted notify tasks reach the listener list through this field.
     */
    final PushHandler controller;

    /**
     * Push type code that picks the switch branch; several branches also pass it to
     * NotificationItem.create and pushTypeName.
     */
    private final int messageType;
    /**
     * Raw JSON text of the push; each branch parses it itself, and a parse failure throws a
     * JSONException that the enclosing catch logs.
     */
    private final String payload;
    /**
     * Passed as the first argument to every NotificationItem.create call.
     */
    private final String ownerId;

    /**
     * The job id goes to MqttJob; nothing is parsed until execute runs.
     */
    PushMessageTask(PushHandler controller, int jobId, int type, String payload, String ownerId) {
        super(jobId);
        this.controller = controller;
        this.messageType = type;
        this.payload = payload;
        this.ownerId = ownerId;
    }

    @Override
    public void execute() {
        // Any exception from a branch without its own try, including the explicit throws for
        // missing fields, lands in the catch at the end, which logs it and returns, so the
        // remaining steps of that branch are skipped.
        try {

            // The full payload is logged only when debug or verbose logging is on.
            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                AppLogger.print("MQTTNController", "messageArrived - [GCM][" + controller.pushTypeName(messageType) + "] message=" + payload);
            }

            // Types 20/21 and 30/31 share branches in pairs and 60 to 63 share one branch; every
            // case ends with break.
            switch (messageType) {

                // PUSH_FEED
                case 20:
                // Feed push, types 20 and 21.
                case 21: {

                    JSONObject json = new JSONObject(payload);
                    // optJSONObject gives null when alert is missing, and the alert reads that
                    // follow then throw into the outer catch.
                    JSONObject alert = json.optJSONObject("alert");
                    String feedId = json.optString("feedId");
                    // feedType defaults to 1 when absent; 2 is treated as a channel sender and 3
                    // gets its own notification type below.
                    int feedType = json.optInt("feedType", 1);
                    String senderId = json.optString("regUserId");
                    String sender = alert.optString("sender");
                    String message = alert.optString("message");

                    if (feedId == null || senderId == null) {
                        throw new Exception("[PUSH_FEED] FeedId|SenderId is NULL, message=" + payload);
                    }

                    // mySelf is true when the feed author is the device's own user.
                    final boolean mySelf = senderId.equals(DeviceInfo.getUserId());
                    // Only feeds that are not yet stored and come from another user are handled; a
                    // repeated push or the user's own feed does nothing.
                    if (!controller.store.existsFeed(feedId) && !mySelf) {

                        // One timestamp serves as the feed's create and update dates and the
                        // notification's create date.
                        final long curtime = System.currentTimeMillis();
                        Feed feed = new Feed();
                        feed.feedId = feedId;
                        feed.feedType = feedType;
                        feed.senderId = senderId;
                        feed.sourceTag = sender;
                        feed.message = message;
                        feed.createDate = curtime;
                        feed.updateDate = curtime;
                        feed.read = false;
                        if (mySelf) {
                            feed.read = true;
                        }
                        // The display name and thumbnail come from the stored channel or user when
                        // found; otherwise sourceTag keeps the alert's sender text and sourceId
                        // stays unset.
                        if (feed.feedType == 2) {
                            //Channel sender
                            TTTalkContent.Channel channel = controller.store.getChannel(senderId);
                            if (channel != null) {
                                feed.sourceTag = channel.channelName;
                                feed.sourceId = channel.thumbUrl;
                            }
                        } else {
                            //Contact sender
                            UserRecord user = controller.store.getUser(senderId);
                            if (user != null) {
                                feed.sourceTag = user.userName;
                                feed.sourceId = user.thumbUrl;
                            }
                        }

                        // The JSON passed here is built before feedType is remapped; message is
                        // overwritten with the remapped JSON further down.
                        NotificationItem newOne = NotificationItem.create(ownerId, messageType, feed.toJson());
                        newOne.idKey = feed.feedId;
                        newOne.senderId = senderId;
                        newOne.createDate = curtime;
                        newOne.read = false;

                        // Maps the incoming feed type to a notification type and rewrites
                        // feed.feedType: incoming 2 gives notification type 2 and feed type 1, 3
                        // gives 15 and 2, and anything else, such as the default 1, gives 1 and 0.
                        // The chat store total rises by one, except that channel feeds count only
                        // when the isFeedAllWithChannel setting is on.
                        if (feed.feedType == 2) {
                            newOne.type = 2;
                            feed.feedType = 1;

                            //增加群组聊天的提醒未读数
                            AppSettings appSetting = AppSettings.getInstance(controller.context);
                            if(appSetting.isFeedAllWithChannel()) {//聊天推送消息提醒
                                controller.controller.chatStore.addTotalCount(1);
                            }
                        } else if (feed.feedType == 3) {
                            newOne.type = 15;
                            feed.feedType = 2;

                            controller.controller.chatStore.addTotalCount(1);
                        } else {
                            newOne.type = 1;
                            feed.feedType = 0;

                            controller.controller.chatStore.addTotalCount(1);
                        }

                        // Re-serialized after the remap, so the stored message and content carry
                        // the new feedType.
                        newOne.message = feed.toJson();
                        newOne.content = feed;
                        newOne.userName = feed.sourceTag;
                        newOne.userImage = feed.sourceId;
                        // The system notification is skipped while the group feed screen for this
                        // feed is visible.
                        NotificationController nc = NotificationController.getInstance(controller.context);
                        if (!nc.isGroupFeedShowing(feed)) {
                            nc.putNotification(newOne);
                        }

                        // Persistence depends on notification settings; the counters and listeners
                        // below are updated either way.
                        if (newOne.isAllowedBySettings(controller.context)) {
                            newOne.insert2(controller.context);
                        }

                        // Two separate counters: the chat store's saved badge count rises when the
                        // main feed screen is hidden, and the launcher badge is set from the value
                        // SettingStore.addBadgeNumber(1) returns when no activity is visible.
                        if (!newOne.read) {
                            if (!nc.isMainFeedShowing()) {
                                //增加未读消息数
                                controller.controller.chatStore.addSavedBadgeCount(1);
                            }

                            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                                AppLogger.print("MQTTNController", "messageArrived" + " - isAppRunningForeground=" + nc.isActivityVisible());
                            }
                            if (!nc.isActivityVisible()) {
                                nc.updateBadgeCount(SettingStore.getInstance(controller.context).addBadgeNumber(1));
                            }
                        }

                        //Notify listeners...
                        controller.controller.mainHandler.post(new FeedNotifyTask(this, newOne));
                    }
                } break;


                // PUSH_FEED_COMMENT
                case 30:
                // Feed comment push, types 30 and 31. It has its own try, so its failures are
                // logged under the PUSH_FEED_COMMENT tag and the outer catch is not reached.
                case 31: {
                    try {
                        JSONObject json = new JSONObject(payload);
                        JSONObject alert = json.optJSONObject("alert");
                        String feedId = json.optString("feedId");
                        String commentId = json.optString("feedCmntId");
                        String senderId = json.optString("regUserId");
                        String sender = alert.optString("sender");
                        String message = alert.optString("message");

                        if (feedId == null || commentId == null || senderId == null) {
                            throw new Exception("[PUSH_FEED_COMMENT] FeedId|CommentId|SenderId is NULL, message=" + payload);
                        }

                        // Unlike feeds, the user's own comments are processed too: they bump the
                        // comment count and reach listeners, but show no notification, are not
                        // stored as notifications and change no badge count.
                        final boolean mySelf = senderId.equals(DeviceInfo.getUserId());
                        // Duplicates are detected by the feed id and comment id pair.
                        if (!controller.store.existsFeedComment(feedId, commentId)) {

                            final long curtime = System.currentTimeMillis();
                            FeedComment newComment = new FeedComment();
                            newComment.feedId = feedId;
                            newComment.commentId = commentId;
                            newComment.senderId = senderId;
                            newComment.state = 0;
                            newComment.content = message;
                            newComment.createDate = curtime;
                            newComment.updateDate = curtime;
                            newComment.regUserName = sender;

                            // setSpannedContent receives the raw alert message; a stored user
                            // record then replaces the alert's sender name and supplies the
                            // thumbnail through extraInfo.
                            newComment.setSpannedContent(message);
                            UserRecord user = controller.store.getUser(senderId);
                            if (user != null) {
                                newComment.regUserName = user.userName;
                                newComment.extraInfo = user.thumbUrl;
                            }

                            // Type 3 notification keyed by feed id rather than comment id; the raw
                            // payload goes to create, and message is then replaced by the
                            // comment's JSON.
                            NotificationItem noti = NotificationItem.create(ownerId, messageType, payload);
                            noti.type = 3;
                            noti.idKey = feedId;
                            noti.content = newComment;
                            noti.userName = newComment.regUserName;
                            noti.userImage = newComment.extraInfo;
                            noti.message = newComment.toJson();
                            noti.senderId = senderId;
                            noti.createDate = curtime;

                            if (mySelf) {
                                // Bumps the comment count on the feed row through the content
                                // resolver: if the store reports 4 comments, the row gets
                                // comments=5 and newComment.commentCount becomes 5.
                                Uri uri = Feed.buildMessageIdUri(newComment.feedId);
                                int comments = controller.store.getFeedCommentCount(newComment.feedId);
                                ContentValues value = new ContentValues();
                                value.put("comments", comments + 1);
                                controller.context.getContentResolver().update(uri, value, null, null);
                                newComment.commentCount = comments + 1;

                            } else {
                                NotificationController nc = NotificationController.getInstance(controller.context);
                                // If this comment's detail screen is showing, no system
                                // notification is made and the item counts as read; otherwise it
                                // is posted and counts as read only when isCommentShowing reports
                                // the comment list for it as visible.
                                if (!nc.isCommentDetailShowing(newComment)) {
                                    nc.putNotification(noti);
                                    noti.read = nc.isCommentShowing(newComment);

                                } else {
                                    noti.read = true;
                                }
                                // Same comment-count bump as the own-comment branch, done after
                                // the read state is decided.
                                Uri uri = Feed.buildMessageIdUri(newComment.feedId);
                                int comments = controller.store.getFeedCommentCount(newComment.feedId);
                                ContentValues value = new ContentValues();
                                value.put("comments", comments + 1);
                                controller.context.getContentResolver().update(uri, value, null, null);
                                newComment.commentCount = comments + 1;

                                // Stored only when settings allow; the badge counters below depend
                                // on read, not on this check.
                                if (noti.isAllowedBySettings(controller.context)) {
                                    noti.insert2(controller.context);
                                }

                                // Read items skip both badge counters; unread ones follow the same
                                // two visibility rules as feed pushes.
                                if (!noti.read) {
                                    if (!nc.isMainFeedShowing()) {
                                        //增加未读message数
                                        controller.controller.chatStore.addSavedBadgeCount(1);
                                    }

                                    if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                                        AppLogger.print("MQTTNController", "messageArrived - isAppRunningForeground=" + nc.isActivityVisible());
                                    }
                                    if (!nc.isActivityVisible()) {
                                        nc.updateBadgeCount(SettingStore.getInstance(controller.context).addBadgeNumber(1));
                                    }
                                }
                            }

                            //Notify listeners...
                            controller.controller.mainHandler.post(new FeedCommentNotifyTask(this, noti));
                        }

                    } catch (Exception e) {
                        // Logs the failure; steps after the failing one, including the listener
                        // post, are skipped.
                        AppLogger.print("MQTTNController", "messageArrived.onHttpSendResponse - [PUSH_FEED_COMMENT]" + " - Exception=" + e.getMessage(), e);
                    }

                } break;
                // 公告通知
                case 40: {
                    // Notice push: Notice.fromNotiGcmJson builds the notice, and a missing id or
                    // title aborts through the outer catch.
                    JSONObject json = new JSONObject(payload);
                    TTTalkContent.Notice notice = TTTalkContent.Notice.fromNotiGcmJson(json);

                    if (notice.noticeId == null || notice.noticeTitle == null) {
                        throw new Exception("["+ controller.pushTypeName(messageType) + "] noticeId is NULL, message=" + payload);
                    }

                    // Type 4 notification with the fixed sender id "notice"; there is no duplicate
                    // check, so a repeated notice push raises the counters again.
                    NotificationItem noti = NotificationItem.create(ownerId, 4, notice.toJson());
                    noti.idKey = notice.noticeId;
                    noti.content = notice;
                    noti.senderId = "notice";
                    noti.createDate = System.currentTimeMillis();

                    NotificationController nc = NotificationController.getInstance(controller.context);
                    // The system notice is skipped while the notice screen is showing, but the
                    // new-notice count still rises and settings is told the unread notice count
                    // changed.
                    if (!nc.isNoticeShowing()) {
                        nc.putNoticeNotification(noti);
                    }

                    controller.controller.chatStore.addNewCount(1);
                    controller.settings.postUnreadNoticeCountChanged();

                    if (noti.isAllowedBySettings(controller.context)) {
                        noti.insert2(controller.context);
                    }
                    // Badge counters rise without a read check, gated only by screen visibility.
                    if (!nc.isMainFeedShowing()) {
                        //增加未读消息数
                        controller.controller.chatStore.addSavedBadgeCount(1);
                    }
                    if (!nc.isActivityVisible()) {
                        nc.updateBadgeCount(SettingStore.getInstance(controller.context).addBadgeNumber(1));
                    }

                    //Notify listeners...
                    controller.controller.mainHandler.post(new SentNotifier(this, noti));

                } break;
                // 投票通知
                case 80: {
                    // Poll push: Poll.fromAlertJson builds the poll, which must carry an id, a
                    // title and a creator id.
                    JSONObject json = new JSONObject(payload);
                    TTTalkContent.Poll poll = TTTalkContent.Poll.fromAlertJson(json);

                    if (poll.pollId == null || poll.pollTitle == null || poll.userId == null) {
                        throw new Exception("["+ controller.pushTypeName(messageType) + "] pollId is NULL, message=" + payload);
                    }
                    // Polls created by the device's own user leave the switch here with no effect.
                    if (poll.userId.equals(DeviceInfo.getUserId())) break;

                    // Type 5 notification; the creator's stored name and thumbnail fill userName
                    // and userImage when the user is known.
                    NotificationItem noti = NotificationItem.create(ownerId, 5, poll.toJson());
                    noti.idKey = poll.pollId;
                    noti.content = poll;
                    noti.senderId = poll.userId;
                    noti.createDate = System.currentTimeMillis();

                    UserRecord user = controller.store.getUser(poll.userId);
                    if (user != null) {
                        noti.userName = user.userName;
                        noti.userImage = user.thumbUrl;
                    }

                    NotificationController nc = NotificationController.getInstance(controller.context);
                    // The poll notification is skipped while the poll screen is showing; the
                    // pending count and its settings event are updated regardless.
                    if (!nc.isPollShowing()) {
                        nc.putPollNotification(noti);
                    }

                    controller.controller.chatStore.addPendingCount(1);
                    controller.settings.postPendingPollCountChanged();

                    if (noti.isAllowedBySettings(controller.context)) {
                        noti.insert2(controller.context);
                    }
                    // Same badge rules as notices, with no read check.
                    if (!nc.isMainFeedShowing()) {
                        //增加未读消息数
                        controller.controller.chatStore.addSavedBadgeCount(1);
                    }
                    if (!nc.isActivityVisible()) {
                        nc.updateBadgeCount(SettingStore.getInstance(controller.context).addBadgeNumber(1));
                    }

                    //Notify listeners...
                    controller.controller.mainHandler.post(new FailedNotifier(this, noti));

                } break;

                // 用户信息变更 (PUSH_USER_CHANGED)
                case 50: {
                    // User-change push, acted on only when the user id is already in the local
                    // store.
                    JSONObject json = new JSONObject(payload);
                    String senderId = json.optString("userId");
                    if (senderId == null) {
                        throw new Exception("[PUSH_USER_CHANGED] SenderId is NULL, message=" + payload);
                    }

                    // Find if my contact exist
                    if (controller.store.existsUser(senderId)) {
                        try {
                            // The payload is parsed again and turned into a UserRecord by
                            // UserResponse.toUser.
                            JSONObject jsonFriend = new JSONObject(payload);
                            UserResponse jsonStore = new UserResponse();
                            UserRecord newFriend = jsonStore.toUser(jsonFriend);

                            // For the device's own user, the name and thumbnail in SettingStore
                            // are written through one editor and committed together, then the
                            // stored user row is updated; no notification is made.
                            if (senderId.equals(DeviceInfo.getUserId())) {
                                SettingStore settingStore = SettingStore.getInstance(controller.context);
                                SharedPreferences.Editor editor = settingStore.edit();
                                settingStore.setUserName(editor, newFriend.userName);
                                settingStore.setUserThumbUrl(editor, newFriend.thumbUrl);
                                settingStore.commitEditor(editor);

                                UserRecord oldFriend = controller.store.getUser(newFriend.userId);
                                if (oldFriend != null) {
                                    // Copies the six profile columns from the pushed record onto
                                    // the stored row through update2.
                                    ContentValues value = new ContentValues();
                                    value.put("user_name", newFriend.userName);
                                    value.put("cell_phone", newFriend.cellPhone);
                                    value.put("open_cell_phone", newFriend.openCellPhone);
                                    value.put("chatt_allow", newFriend.chattAllow);
                                    value.put("thumb_url", newFriend.thumbUrl);
                                    value.put("image_url", newFriend.imageUrl);
                                    oldFriend.update2(controller.context, value);
                                }
                            } else {
                                // For another user, a type 7 notification is built from the pushed
                                // record.
                                NotificationItem noti = NotificationItem.create(ownerId, messageType, payload);
                                noti.type = 7;
                                noti.idKey = newFriend.userId;
                                noti.content = newFriend;
                                noti.senderId = senderId;
                                noti.createDate = System.currentTimeMillis();
                                noti.userName = newFriend.userName;
                                noti.userImage = newFriend.thumbUrl;

                                // When the parsed record's userId matches a stored user, its row
                                // is updated and announced with postUser; otherwise
                                // postUsersRefresh is called.
                                UserRecord oldFriend = controller.store.getUser(newFriend.userId);
                                if (oldFriend != null) {
                                    ContentValues value = new ContentValues();
                                    value.put("user_name", newFriend.userName);
                                    value.put("cell_phone", newFriend.cellPhone);
                                    value.put("open_cell_phone", newFriend.openCellPhone);
                                    value.put("chatt_allow", newFriend.chattAllow);
                                    value.put("thumb_url", newFriend.thumbUrl);
                                    value.put("image_url", newFriend.imageUrl);
                                    oldFriend.update2(controller.context, value);

                                    controller.settings.postUser(newFriend);
                                } else {
                                    controller.settings.postUsersRefresh();
                                }

                                // Only displayable items are stored (if settings allow), counted
                                // in the saved badge when the main feed is hidden, and passed to
                                // listeners through UserNotifyTask; this branch shows no system
                                // notification and leaves the launcher badge alone.
                                if (noti.isDisplayable()) {
                                    if (noti.isAllowedBySettings(controller.context)) {
                                        noti.insert2(controller.context);

                                    }
                                    if (!NotificationController.getInstance(controller.context).isMainFeedShowing()) {
                                        //增加未读消息数
                                        controller.controller.chatStore.addSavedBadgeCount(1);
                                    }

                                    controller.controller.mainHandler.post(new UserNotifyTask(this, noti));
                                }
                            }
                        } catch (Exception e) {
                            // Logs failures of the user-change update; the outer catch is not
                            // reached.
                            AppLogger.print("MQTTNController", "messageArrived.onHttpSendResponse - [PUSH_USER_CHANGED]" + " - Exception=" + e.getMessage(), e);
                        }
                    }

                }
                break;

                //应用安装通知
                case 70: {
                    // App-install push: for another user with a stored record, app_install becomes
                    // 1 on the row and appInstall true on the object, then postUser announces it;
                    // own and unknown users are ignored.
                    JSONObject json = new JSONObject(payload);
                    String senderId = json.optString("userId");
                    if (senderId == null) {
                        throw new Exception("[PUSH_APP_INSTALL] SenderId is NULL, message=" + payload);
                    }

                    if (!senderId.equals(DeviceInfo.getUserId())) {
                        UserRecord oldFriend = controller.store.getUser(senderId);
                        if (oldFriend != null) {
                            ContentValues value = new ContentValues();
                            value.put("app_install", 1);
                            oldFriend.appInstall = true;
                            oldFriend.update2(controller.context, value);

                            controller.settings.postUser(oldFriend);
                        }
                    }
                } break;

                //应用卸载通知
                case 71: {
                    // App-uninstall push: mirror of the install case, writing 0 and false.
                    JSONObject json = new JSONObject(payload);
                    String senderId = json.optString("userId");
                    if (senderId == null) {
                        throw new Exception("[PUSH_APP_UNINSTALL] SenderId is NULL, message=" + payload);
                    }

                    if (!senderId.equals(DeviceInfo.getUserId())) {
                        UserRecord oldFriend = controller.store.getUser(senderId);
                        if (oldFriend != null) {
                            ContentValues value = new ContentValues();
                            value.put("app_install", 0);
                            oldFriend.appInstall = false;
                            oldFriend.update2(controller.context, value);

                            controller.settings.postUser(oldFriend);
                        }
                    }
                } break;

                //聊天室状态通知
                case 60:
                case 61:
                case 62:
                case 63: {

                    // Room-state pushes 60 to 63 share parsing; the room id comes from the grpId
                    // key.
                    JSONObject json = new JSONObject(payload);
                    String roomId = json.optString("grpId");
                    String userId = json.optString("userId");
                    String senderId = json.optString("senderId");

                    if (roomId == null || userId == null || senderId == null) {
                        throw new Exception("[" + controller.pushTypeName(messageType) + "] SenderId is NULL, message=" + payload);
                    }

                    // Only pushes whose senderId is the device's own user change anything; for
                    // others, type 60 merely checks for an existing notification and logs when
                    // debugging.
                    if (senderId.equals(DeviceInfo.getUserId())) {
                        // Type 63: the chat room is looked up before the group row is deleted; a
                        // saved group is deleted, marked changeType 2 and posted to settings, and
                        // the chat room's remote topic is removed, when it has one, before
                        // sendChatItem is called with it.
                        if (messageType == 63) {
                            Group room = controller.store.getGroup(roomId);
                            if (room != null) {
                                ChattRoom chatt = controller.store.findDirectChatRoom(room.groupId);

                                if (room.isSaved()) {
                                    room.delete2(controller.context);
                                    room.changeType = 2;
                                    controller.settings.postGroup(room);
                                }

                                if (chatt != null) {
                                    if (!TextUtils.isEmpty(chatt.topic)) {
                                        controller.controller.removeRemoteRoomTopic(chatt.topic);
                                    }
                                    controller.controller.sendChatItem(chatt);
                                }
                            }

                        } else {
                            // Type 61: the notification found by getNotificationByState(8, 1,
                            // roomId) is set to state 2 and read, on the object and in its row,
                            // and ReadNotifier reports it; if the group is not stored yet, its
                            // info is requested from the server with a ResponseHandler for this
                            // room.
                            if (messageType == 61) {
                                NotificationItem noti = controller.store.getNotificationByState(8, 1, roomId);
                                if (noti != null) {
                                    noti.state = 2;
                                    noti.read = true;
                                    noti.changeType = 1;
                                    ContentValues value = new ContentValues();
                                    value.put("read", 1);
                                    value.put("state", 2);

                                    noti.update2(controller.context, value);

                                    //Notify listeners...
                                    controller.controller.mainHandler.post(new ReadNotifier(this, noti));
                                }

                                if (!controller.store.existsGroup(roomId)) {
                                    ServerAPIs.requestGroupInfo(controller.context, 0, roomId, new ResponseHandler(this, roomId));
                                }

                            } else if (messageType == 62) {
                                // Type 62 acts only when the sender has no user-group record for
                                // the room: the matching notification moves to state 3 and read,
                                // and DeliveredNotifier reports it.
                                if (controller.store.getUserGroup(senderId, roomId) == null) {
                                    NotificationItem noti = controller.store.getNotificationByState(8, 1, roomId);
                                    if (noti != null) {
                                        noti.state = 3;
                                        noti.read = true;
                                        noti.changeType = 1;
                                        ContentValues value = new ContentValues();
                                        value.put("read", 1);
                                        value.put("state", 3);

                                        noti.update2(controller.context, value);

                                        //Notify listeners...
                                        controller.controller.mainHandler.post(new DeliveredNotifier(this, noti));
                                    }
                                }
                            }
                        }
                    } else {
                        // This lookup only feeds the debug log; nothing is created or changed for
                        // room-state pushes from other users.
                        if (messageType == 60) {
                            NotificationItem oldNoti = controller.store.getNotificationByState(messageType, 1, roomId);
                            if (oldNoti != null) {
                                if (AppLogger.debugEnabled) {
                                    AppLogger.print("MQTTNController", "GCMCallbackHandler.messageArrived - [PUSH_MEMBER_INVITED] Notification exist, so skip!!!");
                                }
                            }
                        }
                    }

                }
                break;

                // 聊天离开通知
                case 90: {
                    // Room-leave push, handled only when the group is stored locally.
                    JSONObject json = new JSONObject(payload);
                    String groupId = json.optString("grpId");
                    String senderId = json.optString("senderId");

                    if (groupId == null || senderId == null) {
                        throw new Exception("["+ controller.pushTypeName(messageType) + "] SenderId is NULL, message=" + payload);
                    }

                    Group room = controller.store.getGroup(groupId);
                    if (room != null) {
                        try {
                            // Type 14 notification named after the group; it is inserted without
                            // the settings check the other branches use.
                            NotificationItem noti = NotificationItem.create(ownerId, messageType, payload);
                            noti.type = 14;
                            noti.idKey = room.groupId;
                            noti.content = room;
                            noti.senderId = senderId;
                            noti.createDate = System.currentTimeMillis();
                            noti.userName = room.groupName;
                            noti.userImage = room.thumbUrl;
                            noti.groupName = room.groupName;

                            noti.insert2(controller.context);

                            // The direct chat room is found before the group is deleted, then
                            // cleaned up as for type 63: saved group removed and posted, remote
                            // topic dropped, sendChatItem called.
                            ChattRoom chatt = controller.store.findDirectChatRoom(room.groupId);
                            if (room.isSaved()) {
                                room.delete2(controller.context);
                                room.changeType = 2;
                                controller.settings.postGroup(room);
                            }

                            if (chatt != null) {
                                if (!TextUtils.isEmpty(chatt.topic)) {
                                    controller.controller.removeRemoteRoomTopic(chatt.topic);
                                }
                                controller.controller.sendChatItem(chatt);
                            }

                            NotificationController nc = NotificationController.getInstance(controller.context);
                            // The alert notification and the saved badge count both depend on the
                            // main feed being hidden; the launcher badge is not touched.
                            if (!nc.isMainFeedShowing()) {
                                nc.putAlertNotification(noti);
                                //增加未读消息数
                                controller.controller.chatStore.addSavedBadgeCount(1);
                            }

                            //Notify listeners...
                            controller.controller.mainHandler.post(new ArrivedNotifier(this, noti));

                        }catch (Exception e){
                            // Logs failures of the leave handling; the outer catch is not reached.
                            AppLogger.print("MQTTNController", "messageArrived.onHttpSendResponse - [PUSH_USER_CHANGED]" + " - Exception="+ e.getMessage(), e);
                        }
                    }

                } break;


                // Other push types are ignored.
                default:
                break;

            }

        } catch (Exception e) {
            // Final catch for malformed payloads and explicit throws; execute returns normally
            // after logging.
            AppLogger.print("MQTTNController", "messageArrived - Exception", e);
        }
    }


}
