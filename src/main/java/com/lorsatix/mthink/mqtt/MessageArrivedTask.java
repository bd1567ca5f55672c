/*
 * Processes one arrived MQTT message and turns it into local database changes, notifications,
 * counter updates and main-thread listener callbacks. A broker disconnect notice on a system topic
 * is read as a plain client id. Every other payload is decoded by the service's statusTracker into
 * a typed frame and dispatched on its message type: chat, room invite, member admission, room
 * leave, server push, read-enter, read-leave and read-here. Database work runs on the calling
 * thread through the controller's store, the content resolver and the models' insert2, update2 and
 * delete2 calls, while listener callbacks are wrapped in runnables posted to the service's
 * mainHandler. Any Exception raised while handling a message is logged and swallowed, so execute
 * returns normally after a bad message.
 */
package com.lorsatix.mthink.mqtt;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.activity.ChattActivity;
import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ChatRoomPostResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.logging.ExternalFileLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;
import com.lorsatix.mthink.mqtt.payload.AdmissionMessage;
import com.lorsatix.mthink.mqtt.payload.ChatMessage;
import com.lorsatix.mthink.mqtt.payload.ContentsType;
import com.lorsatix.mthink.mqtt.payload.InviteMessage;
import com.lorsatix.mthink.mqtt.payload.LeaveMessage;
import com.lorsatix.mthink.mqtt.payload.PayloadMessage;
import com.lorsatix.mthink.mqtt.payload.PushMessage;
import com.lorsatix.mthink.mqtt.payload.ReadHereMessage;
import com.lorsatix.mthink.mqtt.payload.ReadLeaveMessage;
import com.lorsatix.mthink.mqtt.payload.SubscribeMessage;
import com.lorsatix.mthink.settings.AppSettings;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.ChatRoomEntry;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.store.UserRecord;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one arrived message and its topic. All work happens in execute(), and the only state it
 * reads or changes beyond these fields is reached through the controller.
 */
class MessageArrivedTask extends MqttJob {
    /**
     * Shared entry point to the service (mainHandler, remote-room tracking, unread counters in
     * chatStore, sentMessages), the store, the Android context, the preferences event poster and
     * pushStateHandler. Every branch of execute reaches shared state through this reference.
     */
    final MqttControllerCallback controller;
    /**
     * Topic the message arrived on. For chat, invite, admission, leave and read frames it doubles
     * as the room key: it is compared with a parsed room's topic, used for store lookups and
     * content-URI selections, and passed to the remote-room calls.
     */
    private final String topic;
    /**
     * Raw paho message. The disconnect branch reads it as text through toString; every other
     * branch decodes its payload bytes.
     */
    private final MqttMessage message;

    /**
     * jobType goes to MqttJob unchanged. The three references are stored as given and are only
     * read later by execute.
     */
    MessageArrivedTask(MqttControllerCallback controller, int jobType, String topic, MqttMessage message) {
        super(jobType);
        this.controller = controller;
        this.topic = topic;
        this.message = message;
    }

    /**
     * Works in three stages: a special case for broker disconnect notices, decoding of the payload
     * frame, then a switch on the frame's message type. In that switch every path returns or
     * throws, so no case falls through into the next. Store and content-resolver writes happen on
     * the calling thread; listener callbacks go to the service's main handler as runnables.
     */
    @Override
    public void execute() {
        // One try covers the whole dispatch. A decode failure, a JSON error inside a case or a
        // database error ends only this message and is logged by the catches at the bottom.
        try {
            // Checked before any decoding because this broker system topic carries a plain client
            // id string rather than an encoded payload frame.
            if ("$SYS/broker/clients/disconnected/id".equals(this.topic)) {
                // With the memory cache enabled, disconnect notices are ignored entirely: no
                // remote-room state is changed and no listener is called.
                if (AppConfig.memoryCacheEnabled) {
                    return;
                }
                // the payload is a client id of the form "<prefix>-<senderId>"
                String clientId = this.message.toString();
                // Example: "abc-1234" splits into ["abc", "1234"] and gives senderId "1234". An id
                // with no dash, or with more than one such as "a-b-c", gives a length other than
                // two and the notice is dropped.
                String[] arr = clientId.split("-");
                if (arr == null || arr.length != 2) {
                    return;
                }
                String senderId = arr[1];
                if (!TextUtils.isEmpty(senderId)) {
                    AppLogger.info("MQTTNController", "[MQTT] messageArrived - [DISCONNECTED] disconnected, senderId=" + senderId + ", clientId=" + clientId);
                    // When the disconnected client belongs to the signed-in user, it is removed
                    // from the service's remote-room tracking by its full client id. A disconnect
                    // from any other user is only reported to topic listeners on the main thread.
                    if (senderId.equals(DeviceInfo.getUserId())) {
                        this.controller.service.popRemoteRoomByClient(clientId);
                    } else {
                        this.controller.service.mainHandler.post(new NotifyTopicListenersRunnable(this, senderId, clientId));
                    }
                }
            } else {
                // statusTracker.decode turns the payload bytes into a typed PayloadMessage whose
                // fixed header carries the message type. ByteBuffer.wrap reuses the payload array
                // without copying it. Each case below casts msg to the subclass its type implies,
                // so a frame whose type and class disagree ends in a ClassCastException that the
                // outer catch logs.
                PayloadMessage msg = this.controller.service.statusTracker.decode(ByteBuffer.wrap(this.message.getPayload()));
                // Logging here and throughout is gated on the debug or verbose flag, so the log
                // strings are only built when one of them is on.
                if (AppLogger.isDebug || AppLogger.isVerbose) {
                    AppLogger.info("MQTTNController", "[MQTT] messageArrived - payloadFrame.msgType=" + (int) msg.getFixedHeader().getMessageType());
                }
                byte msgType = msg.getFixedHeader().getMessageType();
                // When notifications are disabled, types 1, 3, 4, 5, 9, 10 and 11 are dropped
                // without any work, while every other type still reaches the switch. Example: with
                // notifications off, a type 6 push is still processed and a type 1 chat is
                // ignored. With notifications on, every type passes.
                if (DeviceInfo.isNotificationEnabled() || msgType != 1 && msgType != 3 && msgType != 4 && msgType != 5 && msgType != 9 && msgType != 10 && msgType != 11) {
                    // Shared by several cases for their column updates. Each use assigns a fresh
                    // instance before filling it, so no values carry over between branches.
                    ContentValues values;
                    switch (msgType) {
                        case (byte) 1:
                            // Type 1: a chat message. The topic names the room, and the message id
                            // is the key used to detect echoes and repeats.
                            ChatMessage chat = (ChatMessage) msg;
                            String sender = String.valueOf(chat.getSenderId());
                            String messageId = chat.getMessageId();
                            String content = chat.getContent();
                            long timeStamp = chat.getTimestamp();
                            // Numeric content type stored with the message: FILE becomes 4, IMAGE
                            // 2 and VIDEO 3, and any other contents type keeps 1. Example: an
                            // IMAGE chat yields msgContentType 2, which is also the value passed
                            // to createByType.
                            int msgContentType = 1;
                            if (chat.getContentsType() == ContentsType.FILE) {
                                msgContentType = 4;
                            } else if (chat.getContentsType() == ContentsType.IMAGE) {
                                msgContentType = 2;
                            } else if (chat.getContentsType() == ContentsType.VIDEO) {
                                msgContentType = 3;
                            }
                            // Sender ids are compared as strings, so the numeric sender id is
                            // turned into text first.
                            boolean isMyMsg = sender.equals(DeviceInfo.getUserId());
                            // Written only when the external file log is switched on.
                            if (ExternalFileLogger.enabled) {
                                ExternalFileLogger.write("messageArrived - [MQTT] PayloadMessage.MESSAGE_CHAT, topic=" + this.topic + ", messageId=" + messageId + ", timeStamp=" + timeStamp);
                            }
                            Uri uri;
                            if (isMyMsg) {
                                // Echo of a message this user already has locally. The stored row
                                // is updated instead of a second row being inserted.
                                if (this.controller.store.existsMessage(messageId)) {
                                    ChattMessage record = this.controller.store.getChatMessage(this.topic, messageId);
                                    values = new ContentValues();
                                    // The later of the two timestamps wins. Example: stored
                                    // msgTime 1000 and arrived 1200 writes msg_time 1200. Arrived
                                    // 900 writes no time at all, and timeStamp becomes 1000, so
                                    // the callback below reports the stored time.
                                    if (timeStamp > record.msgTime) {
                                        values.put("msg_time", Long.valueOf(timeStamp));
                                    } else {
                                        timeStamp = record.msgTime;
                                    }
                                    // msg_state is set to 1 on every echo, whichever timestamp
                                    // won.
                                    values.put("msg_state", Integer.valueOf(1));
                                    // The update targets the single message addressed by its id
                                    // URI.
                                    uri = ChattMessage.buildMessageIdUri(messageId);
                                    this.controller.context.getContentResolver().update(uri, values, null, null);
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.debug("MQTTNController", "[MSG_CHAR.ECHO] messageArrived - topic=" + this.topic + ", sender=" + sender + ", content= " + content + ", messageId=" + messageId + ", timeStamp=" + timeStamp);
                                    }
                                    // Listeners get the room, content type, id, content and final
                                    // timestamp on the main thread. The return then skips the
                                    // insert path below.
                                    this.controller.service.mainHandler.post(new NotifyIntStringRunnable(this, this.topic, msgContentType, messageId, content, timeStamp));
                                    return;
                                }
                                // A message from this user with no local row yet. It is inserted
                                // already read, with state 1, as a regular chat record.
                                ChattMessage chatt = ChattMessage.createByType(msgContentType);
                                chatt.topic = this.topic;
                                chatt.contentType = msgContentType;
                                chatt.msgType = 1;
                                chatt.msgId = messageId;
                                chatt.senderId = sender;
                                chatt.msgTime = timeStamp;
                                chatt.msgState = 1;
                                chatt.msgRead = true;
                                chatt.setContent(content);
                                // Name and avatar are taken from the device's own profile and set
                                // after insert2, on the in-memory object that queueChatArrived
                                // receives.
                                chatt.insert2(this.controller.context);
                                chatt.senderName = DeviceInfo.getUserNickname();
                                chatt.senderAvatarUrl = DeviceInfo.getUserAvatarUrl();
                                String[] toUsers = chat.getTargetIds();
                                // Recipients, if any, are stored as readers, and the count
                                // batchInsertReaders returns becomes chatt.count. A null or empty
                                // target list leaves count as it was.
                                if (toUsers != null && toUsers.length > 0) {
                                    int readCount = this.controller.store.batchInsertReaders(chatt, toUsers);
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.debug("MQTTNController", "[MSG_CHAR.ARRIVED] It's myMessage, readCount=" + readCount);
                                    }
                                    chatt.count = readCount;
                                }
                                if (AppLogger.isDebug || AppLogger.isVerbose) {
                                    AppLogger.debug("MQTTNController", "[MSG_CHAR.ARRIVED] It's myMessage, content= " + content);
                                }
                                // Queued with the current wall-clock time as the second argument
                                // rather than the message timestamp.
                                this.controller.service.queueChatArrived(chatt, System.currentTimeMillis());
                            } else if (this.controller.store.existsMessage(messageId)) {
                                ChattMessage recordExist = this.controller.store.getChatMessage(this.topic, messageId);
                                // Only a later timestamp changes anything: the row's msg_time and
                                // the in-memory record move forward, and the record is queued
                                // again. An equal or earlier timestamp leaves the row as it is.
                                if (timeStamp > recordExist.msgTime) {
                                    AppLogger.error("MQTTNController", "[MSG_CHAR.ARRIVED] timeStamp > chatt.mTimeStamp");
                                    values = new ContentValues();
                                    values.put("msg_time", Long.valueOf(timeStamp));
                                    uri = ChattMessage.buildMessageIdUri(messageId);
                                    this.controller.context.getContentResolver().update(uri, values, null, null);
                                    recordExist.msgTime = timeStamp;
                                    this.controller.service.queueChatArrived(recordExist, System.currentTimeMillis());
                                }
                                AppLogger.error("MQTTNController", "[MSG_CHAR.ARRIVED][NEVER GET HERE] messageArrived - Exist MessageId - topic=" + this.topic + ", messageId=" + messageId);
                            } else {
                                // A new message from another user. The notification controller is
                                // fetched once and reused for the read check, the chat
                                // notification and the badge.
                                NotificationController notification = NotificationController.getInstance(this.controller.context);
                                // Known rooms are handled here; a room with no local row falls to
                                // the HTTP request in the else branch.
                                if (this.controller.store.existsChatRoom(this.topic)) {
                                    // The message counts as read at arrival when the service
                                    // tracks this topic as a remote room. Otherwise it counts as
                                    // read when the notification controller reports this chat as
                                    // showing. Example: topic not tracked but chat showing gives
                                    // isRead true; neither gives false.
                                    boolean isInChatRoom = this.controller.service.hasRemoteRoom(this.topic);
                                    boolean isRead = isInChatRoom;
                                    if (!isInChatRoom) {
                                        isRead = notification.isChatShowing(this.topic);
                                    }
                                    ChattMessage chat2 = ChattMessage.createByType(msgContentType);
                                    chat2.topic = this.topic;
                                    chat2.contentType = msgContentType;
                                    chat2.msgType = 1;
                                    chat2.msgId = messageId;
                                    chat2.senderId = sender;
                                    chat2.msgTime = timeStamp;
                                    chat2.msgState = 1;
                                    chat2.msgRead = isRead;
                                    chat2.setContent(content);
                                    // Inserted with msgRead already decided, so the stored row
                                    // matches what the queue, notification and badge logic below
                                    // see.
                                    chat2.insert2(this.controller.context);
                                    // Sender details come from the local user table. An unknown
                                    // sender leaves name and avatar unset on the queued record.
                                    UserRecord userRecord = this.controller.store.getUser(sender);
                                    if (userRecord != null) {
                                        chat2.senderName = userRecord.userName;
                                        chat2.senderAvatarUrl = userRecord.thumbUrl;
                                    }
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.debug("MQTTNController", "[MSG_CHAR.ARRIVED][" + chat2.msgRead + "] messageArrived - topic=" + this.topic + ", sender=" + sender + ", content= " + content + ", messageId=" + messageId + ", timeStamp=" + timeStamp);
                                    }
                                    this.controller.service.queueChatArrived(chat2, System.currentTimeMillis());
                                    // An unread message raises a chat notification and adds one to
                                    // this topic's unread count in chatStore. A read one does
                                    // neither.
                                    if (!chat2.msgRead) {
                                        notification.putChatNotification(chat2);
                                        this.controller.service.chatStore.addCountForKey(this.topic, 1);
                                    }
                                    // The launcher badge grows only for an unread message while the
                                    // app is out of the foreground.
                                    if (!(chat2.msgRead || notification.isActivityVisible())) {
                                        notification.updateBadgeCount(SettingStore.getInstance(this.controller.context).addBadgeNumber(1));
                                    }
                                    // With the memory cache enabled, a message that is read only
                                    // because its chat is showing records its timestamp in
                                    // sentMessages under the topic. The containsKey check keeps
                                    // the first timestamp recorded for a topic. Both paths return,
                                    // so nothing else follows.
                                    if (AppConfig.memoryCacheEnabled && chat2.msgRead && !isInChatRoom && !this.controller.service.sentMessages.containsKey(this.topic)) {
                                        this.controller.service.sentMessages.put(this.topic, timeStamp);
                                        return;
                                    }
                                    return;
                                } else {
                                    // Each message for an unknown room asks for the room itself, so
                                    // one that arrives while another's request runs is not lost.
                                    String userSecret = DeviceInfo.getUserId();
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.error("MQTTNController", "[MSG_CHAR.ARRIVED] messageArrived - Room Not Exist, Will request HTTP ChattRoom, topic=" + this.topic);
                                    }
                                    // The handler is given everything needed to build the chat
                                    // record later: topic, content type, id, sender, timestamp,
                                    // content and the notification controller. Nothing is stored
                                    // before the response arrives.
                                    ServerAPIs.requestChattRoomInfo(this.controller.context, 0, userSecret, this.topic, new MessageArrivedResponseHandler(this, this.topic, msgContentType, messageId, sender, timeStamp, content, notification));
                                    return;
                                }
                            }
                            return;
                        case (byte) 3:
                            // Type 3: an invitation. Its content is JSON holding a chatRoomInfo
                            // object that describes the room.
                            InviteMessage invite = (InviteMessage) msg;
                            String sender1 = String.valueOf(invite.getSenderId());
                            long timeStamp1 = invite.getTimestamp();
                            String msgId1 = invite.getMessageId();
                            String msgContent = invite.getContent();
                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                AppLogger.debug("MQTTNController", "[MESSAGE_INVITE] messageArrived - topic=" + this.topic + ", [decodeMsg]==: " + msgContent + ", [senderId]==: " + sender1 + ", [timeStamp]==: " + timeStamp1);
                            }
                            try {
                                JSONObject jObj = new JSONObject(msgContent);
                                // The response object is seeded with the sender id before parse
                                // reads chatRoomInfo. A missing key or malformed JSON throws, and
                                // the inner catch logs it and ends only this case.
                                ChatRoomPostResponse response = new ChatRoomPostResponse(sender1).parse(jObj.getJSONObject("chatRoomInfo"));
                                if (AppLogger.isDebug || AppLogger.isVerbose) {
                                    AppLogger.debug("MQTTNController", "[JSON_INVITE_ROOM] messageArrived - topic=" + this.topic);
                                }
                                // Proceeds only when parsing succeeded and the parsed room is the
                                // one this topic names. Otherwise the message is dropped silently.
                                if (!response.isFailed() && this.topic.equals(response.chatRoom.topic)) {
                                    ChattRoom chatroom = this.controller.store.getChatRoom(this.topic);
                                    // For a stored room of type 30, the room only gains the new
                                    // members. Any other stored type changes to 50 when the
                                    // incoming room is type 50 and to 20 otherwise, and then
                                    // listeners are told on the main thread.
                                    if (chatroom != null) {
                                        if (chatroom.type == 30) {
                                            chatroom.addMembers(this.controller.context, response.chatRoom.getMembers());
                                        } else {
                                            if (response.chatRoom.type == 50) {
                                                chatroom.updateRoomType(this.controller.context, 50);
                                            } else {
                                                chatroom.updateRoomType(this.controller.context, 20);
                                            }
                                            this.controller.service.mainHandler.post(new NotifyTimedMessageRunnable(this, this.topic, sender1, timeStamp1, chatroom));
                                        }
                                        // An existing room raises an update event; a newly
                                        // inserted room raises an add event.
                                        this.controller.preferences.postFolderUpdated(chatroom);
                                    } else {
                                        // With no local row, the parsed room is inserted exactly
                                        // as received.
                                        response.chatRoom.insert2(this.controller.context);
                                        this.controller.preferences.postFolder(response.chatRoom);
                                    }
                                    // A system line is added only for an incoming room of type 30
                                    // whose message id is not already stored, so a redelivered
                                    // invite does not add a second line.
                                    if (response.chatRoom.type == 30 && !this.controller.store.existsMessage(msgId1)) {
                                        // The text comes from the invite string resource, filled
                                        // with the response's target name and its list of names.
                                        String contentMsg = String.format(this.controller.context.getResources().getString(StringResourceIds.chatt_invite_room), new Object[]{response.getTargetName(), response.getNames()});
                                        // Stored as content type 5 and msgType 3, already read,
                                        // with no sender id set.
                                        ChattMessage chatt2 = ChattMessage.createByType(5);
                                        chatt2.topic = this.topic;
                                        chatt2.contentType = 5;
                                        chatt2.msgType = 3;
                                        chatt2.msgId = msgId1;
                                        chatt2.msgTime = timeStamp1;
                                        chatt2.msgState = 1;
                                        chatt2.msgRead = true;
                                        chatt2.setContent(contentMsg);
                                        chatt2.insert2(this.controller.context);
                                        // chatroom is null here when the room was just inserted
                                        // above. The runnable receives it as it is, along with the
                                        // response and the new record.
                                        this.controller.service.mainHandler.post(new NotifyRecordRunnable(this, this.topic, chatroom, response, chatt2));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            } catch (Exception e) {
                                AppLogger.logException("MQTTNController", "messageArrived - [notice none sender] Exception", e);
                                return;
                            }
                        case (byte) 4:
                            // Type 4: members added to a room. Same shape as the invite case, plus
                            // an optional inviteUserIds list.
                            AdmissionMessage adt = (AdmissionMessage) msg;
                            String sender2 = String.valueOf(adt.getSenderId());
                            long timeStamp2 = adt.getTimestamp();
                            String msgId2 = adt.getMessageId();
                            String decodeMsg = adt.getContent();
                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                AppLogger.debug("MQTTNController", "[JSON_ADDUSER] messageArrived - topic=" + this.topic + ", [decodeMsg]==: " + decodeMsg + ", [senderId]==: " + sender2 + ", [timeStamp]==: " + timeStamp2);
                            }
                            try {
                                ChatRoomPostResponse response2 = new ChatRoomPostResponse(sender2);
                                JSONObject jobject = new JSONObject(decodeMsg);
                                // optJSONArray yields null when the key is absent, so the list is
                                // optional, and empty ids are skipped. Each id is handed to the
                                // response as a filter before parse is called.
                                JSONArray targetIds = jobject.optJSONArray("inviteUserIds");
                                if (targetIds != null) {
                                    for (int i = 0; i < targetIds.length(); i++) {
                                        String userId = targetIds.getString(i);
                                        if (!TextUtils.isEmpty(userId)) {
                                            response2.addFilterUserId(userId);
                                        }
                                    }
                                }
                                response2.parse(jobject.getJSONObject("chatRoomInfo"));
                                if (AppLogger.isDebug || AppLogger.isVerbose) {
                                    AppLogger.debug("MQTTNController", "[JSON_ADDUSER] messageArrived - topic=" + this.topic);
                                }
                                // Same acceptance rule as invites: parsing must succeed and the
                                // parsed topic must match.
                                if (!response2.isFailed() && this.topic.equals(response2.chatRoom.topic)) {
                                    ChattRoom chatroom2 = this.controller.store.getChatRoom(this.topic);
                                    if (chatroom2 != null) {
                                        // Type handling matches the invite case: stored rooms of
                                        // type 30 gain members, and other stored rooms become type
                                        // 50 or 20.
                                        if (chatroom2.type == 30) {
                                            chatroom2.addMembers(this.controller.context, response2.chatRoom.getMembers());
                                        } else {
                                            if (response2.chatRoom.type == 50) {
                                                chatroom2.updateRoomType(this.controller.context, 50);
                                            } else {
                                                chatroom2.updateRoomType(this.controller.context, 20);
                                            }
                                            this.controller.service.mainHandler.post(new NotifyAdmissionRoomRetypedRunnable(this, this.topic, sender2, timeStamp2, chatroom2));
                                        }
                                        this.controller.preferences.postFolderUpdated(chatroom2);
                                    } else {
                                        response2.chatRoom.insert2(this.controller.context);
                                        this.controller.preferences.postFolder(response2.chatRoom);
                                    }
                                    // The system line uses the same invite text resource as type 3
                                    // but is stored with msgType 4. The message-id check again
                                    // prevents duplicates.
                                    if (response2.chatRoom.type == 30 && !this.controller.store.existsMessage(msgId2)) {
                                        String contentAdd = String.format(this.controller.context.getResources().getString(StringResourceIds.chatt_invite_room), new Object[]{response2.getTargetName(), response2.getNames()});
                                        ChattMessage chatt3 = ChattMessage.createByType(5);
                                        chatt3.topic = this.topic;
                                        chatt3.contentType = 5;
                                        chatt3.msgType = 4;
                                        chatt3.msgId = msgId2;
                                        chatt3.msgTime = timeStamp2;
                                        chatt3.msgState = 1;
                                        chatt3.msgRead = true;
                                        chatt3.setContent(contentAdd);
                                        chatt3.insert2(this.controller.context);
                                        this.controller.service.mainHandler.post(new NotifyAdmissionRecordRunnable(this, this.topic, chatroom2, response2, chatt3));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            } catch (Exception e2) {
                                AppLogger.logException("MQTTNController", "messageArrived - [notice none sender] Exception", e2);
                                return;
                            }
                        case (byte) 5:
                            // Type 5: someone left a room. The leaving user's id is read from the
                            // sequence number field.
                            LeaveMessage leaveMsg = (LeaveMessage) msg;
                            String sender3 = String.valueOf(leaveMsg.getSequenceNumber());
                            String messageId3 = leaveMsg.getMessageId();
                            String content2 = leaveMsg.getContent();
                            long timeStamp3 = leaveMsg.getTimestamp();
                            try {
                                // This user left the room. Remote tracking, any open chat screen
                                // for the topic, the room row and every message row for the topic
                                // are removed, in that order.
                                if (sender3.equals(DeviceInfo.getUserId())) {
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.debug("MQTTNController", "[JSON_EXIT_ROOM] messageArrived, Delete ChatRoom - topic=" + this.topic);
                                    }
                                    this.controller.service.removeRemoteRoomTopic(this.topic);
                                    ChattActivity chattActivity = (ChattActivity) ActivityStack.getInstance().findActivityByType(20);
                                    // The open chat screen is finished only when one exists and
                                    // shows this very topic. A screen with an empty topic or
                                    // another room stays open.
                                    if (!(chattActivity == null || TextUtils.isEmpty(chattActivity.getTopic()) || !this.topic.equals(chattActivity.getTopic()))) {
                                        chattActivity.finish();
                                    }
                                    // Removing the room row is skipped when the room was never
                                    // stored, but the message delete below still runs.
                                    ChattRoom chatRoom = this.controller.store.getChatRoom(this.topic);
                                    if (chatRoom != null) {
                                        chatRoom.delete2(this.controller.context);
                                        this.controller.preferences.postFolderRemoved(chatRoom);
                                    }
                                    this.controller.store.countMediaMessages(this.topic, sender3);
                                    // Deletes every message of the topic through the topic URI.
                                    uri = ChattMessage.buildTopicUri(this.topic);
                                    this.controller.context.getContentResolver().delete(uri, null, null);
                                    return;
                                }
                                // Another member left. The content is JSON whose chatRoomType
                                // decides the handling; a missing key makes getInt throw, and the
                                // catch below logs it.
                                JSONObject objectLeave = new JSONObject(content2);
                                UserRecord user2 = this.controller.store.getUser(sender3);
                                int chattRoomType = objectLeave.getInt("chatRoomType");
                                ChattRoom chatroom3;
                                ChattMessage chatt4;
                                // For type 30, the stored room must exist with the same type and
                                // the leaver must be a known user. Otherwise the case logs and
                                // stops.
                                if (chattRoomType == 30) {
                                    chatroom3 = this.controller.store.getChatRoom(this.topic);
                                    if (chatroom3 == null || user2 == null || chattRoomType != chatroom3.type) {
                                        AppLogger.error("MQTTNController", "[JSON_EXIT_ROOM][NAVER GET HERE][ROOM_TYPE_MEMBER_MORE] room error - topic=" + this.topic + ", senderId=" + sender3);
                                        return;
                                    } else if (!this.controller.store.existsMessage(messageId3)) {
                                        // Exit line: content type 1, msgType 5, sender set to the
                                        // leaver, already read, with text built from the exit
                                        // string resource and the leaver's name.
                                        chatt4 = ChattMessage.createByType(1);
                                        chatt4.topic = this.topic;
                                        chatt4.contentType = 1;
                                        chatt4.msgType = 5;
                                        chatt4.senderId = sender3;
                                        chatt4.msgId = messageId3;
                                        chatt4.msgTime = timeStamp3;
                                        chatt4.msgState = 1;
                                        chatt4.msgRead = true;
                                        chatt4.setContent(String.format(this.controller.context.getResources().getString(StringResourceIds.chatt_exit_room), new Object[]{user2.userName}));
                                        chatt4.insert2(this.controller.context);
                                        if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.debug("MQTTNController", "[JSON_EXIT_ROOM][ROOM_TYPE_MEMBER_MORE] messageArrived - topic=" + this.topic + ", senderId=" + sender3);
                                        }
                                        chatt4.senderName = user2.userName;
                                        chatt4.senderAvatarUrl = user2.imageUrl;
                                        // The leaver is removed from the room's members after the
                                        // line is stored, and then listeners get the room and the
                                        // line.
                                        chatroom3.removeMember(this.controller.context, user2);
                                        this.controller.service.mainHandler.post(new NotifyRecordStringRunnable(this, this.topic, sender3, chatroom3, chatt4));
                                        return;
                                    } else {
                                        return;
                                    }
                                } else if (chattRoomType != 20) {
                                    return;
                                } else {
                                    chatroom3 = this.controller.store.getChatRoom(this.topic);
                                    // For type 20, the stored room is accepted only when its own
                                    // type is 20 or 50.
                                    if (chatroom3 == null || (chattRoomType != chatroom3.type && chatroom3.type != 50)) {
                                        AppLogger.error("MQTTNController", "[JSON_EXIT_ROOM][NAVER GET HERE][ROOM_TYPE_MEMBER_ONE] room error - topic=" + this.topic + ", senderId=" + sender3 + ", chattRoomType=" + chattRoomType + ", room.mType=" + chatroom3.type);
                                        return;
                                    }
                                    // Example: a stored room of type 50 becomes 51, and one of
                                    // type 20 becomes 40. No exit line is stored in this branch;
                                    // the message id goes to the runnable instead.
                                    if (chatroom3.type == 50) {
                                        chatroom3.updateRoomType(this.controller.context, 51);
                                    } else {
                                        chatroom3.updateRoomType(this.controller.context, 40);
                                    }
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.debug("MQTTNController", "[JSON_EXIT_ROOM][ROOM_TYPE_MEMBER_ONE] messageArrived -  topic=" + this.topic + ", senderId=" + sender3);
                                    }
                                    this.controller.service.mainHandler.post(new NotifyDecodedRunnable(this, this.topic, sender3, chatroom3, messageId3));
                                    return;
                                }
                            } catch (Exception e3) {
                                AppLogger.logException("MQTTNController", "messageArrived - [MESSAGE_LEAVE] Exception", e3);
                                return;
                            }
                        case (byte) 6:
                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                AppLogger.info("MQTTNController", "messageArrived - [MQTT][MSG_PUSH] == publish == topic=PUSH");
                            }
                            // Type 6: a server push. Its payload is UTF-8 JSON, which
                            // NotificationItem.parse turns into an item with a type, a content
                            // object, a read flag and an optional push id.
                            PushMessage push = (PushMessage) msg;
                            String sender4 = String.valueOf(push.getSequenceNumber());
                            String jsonContent = new String(push.getPayload(), Charset.forName("UTF-8"));
                            long timeStamp4 = push.getTimestamp();
                            // Only consulted for type 2 feeds, to decide whether the total count
                            // grows.
                            AppSettings appSettings = AppSettings.getInstance(this.controller.context);
                            NotificationItem samePaket = new NotificationItem().parse(this.controller.store, sender4, jsonContent, timeStamp4);
                            // Items this user produced, other than type 4, update local data
                            // without raising notifications or touching badges. Type 4 items
                            // always go on to the displayable or silent paths below.
                            if (samePaket.isSentBy(DeviceInfo.getUserId()) && samePaket.type != (byte) 4) {
                                switch (samePaket.type) {
                                    case (byte) 1:
                                    case (byte) 2:
                                    case (byte) 3:
                                    case (byte) 5:
                                    case (byte) 15:
                                        Poll myPoll;
                                        // Types 1 and 15 are feeds. An existing feed id ends the
                                        // case; a new one is stored as read and run through
                                        // applyNotificationSettings.
                                        if (samePaket.type == (byte) 1 || samePaket.type == (byte) 15) {
                                            Feed difeed = (Feed) samePaket.content;
                                            if (this.controller.store.existsFeed(difeed.feedId)) {
                                                return;
                                            }
                                            difeed.read = true;
                                            difeed.insert2(this.controller.context);
                                            this.controller.service.applyNotificationSettings(difeed);
                                        } else if (samePaket.type == (byte) 2) {
                                            // A type 2 feed is stored as read only when new,
                                            // without applying notification settings.
                                            Feed dofeed = (Feed) samePaket.content;
                                            if (!this.controller.store.existsFeed(dofeed.feedId)) {
                                                dofeed.read = true;
                                                dofeed.insert2(this.controller.context);
                                            } else {
                                                return;
                                            }
                                        } else if (samePaket.type == (byte) 3) {
                                            // A type 3 comment that is null or has no feed id is
                                            // not stored but still reaches the post below.
                                            FeedComment comment = (FeedComment) samePaket.content;
                                            if (comment != null && !TextUtils.isEmpty(comment.feedId)) {
                                                if (this.controller.store.existsFeedComment(comment.feedId, comment.commentId)) {
                                                    return;
                                                }
                                                comment.insert2(this.controller.context);
                                                Uri feedUri = Feed.buildMessageIdUri(comment.feedId);
                                                // The feed's comments column becomes the stored
                                                // count plus one. Example: getFeedCommentCount
                                                // returns 4, so both the comments column and
                                                // commentCount are set to 5.
                                                int countComment = this.controller.store.getFeedCommentCount(comment.feedId);
                                                values = new ContentValues();
                                                values.put("comments", Integer.valueOf(countComment + 1));
                                                this.controller.context.getContentResolver().update(feedUri, values, null, null);
                                                comment.commentCount = countComment + 1;
                                            }
                                        } else if (samePaket.type == (byte) 5) {
                                            // For a type 5 poll nothing is stored. A null poll
                                            // ends the case; any other poll is only posted.
                                            myPoll = (Poll) samePaket.content;
                                            if (myPoll == null) {
                                                return;
                                            }
                                        }
                                        // Listeners receive the item for types 1, 2, 3, 5 and 15
                                        // whenever the case did not return earlier.
                                        this.controller.service.mainHandler.post(new NotifyMessagesRunnable(this, samePaket));
                                        return;
                                    case (byte) 7:
                                        // Type 7: this user's own profile changed. Name and
                                        // thumbnail go to SettingStore through one editor
                                        // committed once, and then the user row, if stored, gets
                                        // all six profile columns.
                                        UserRecord user = (UserRecord) samePaket.content;
                                        if (user == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_USER_CHANGED] user content is NULL !!!");
                                            return;
                                        }
                                        SettingStore settingStore = SettingStore.getInstance(this.controller.context);
                                        SharedPreferences.Editor editor = settingStore.edit();
                                        settingStore.setUserName(editor, user.userName);
                                        settingStore.setUserThumbUrl(editor, user.thumbUrl);
                                        settingStore.commitEditor(editor);
                                        UserRecord userModel = this.controller.store.getUser(user.userId);
                                        if (userModel != null) {
                                            values = new ContentValues();
                                            values.put("user_name", user.userName);
                                            values.put("cell_phone", user.cellPhone);
                                            values.put("open_cell_phone", Boolean.valueOf(user.openCellPhone));
                                            values.put("chatt_allow", Boolean.valueOf(user.chattAllow));
                                            values.put("thumb_url", user.thumbUrl);
                                            values.put("image_url", user.imageUrl);
                                            userModel.update2(this.controller.context, values);
                                            // The event carries the incoming record, not the
                                            // stored one.
                                            this.controller.preferences.postUser(user);
                                            return;
                                        }
                                        return;
                                    case (byte) 9:
                                        GroupMember groupMember = (GroupMember) samePaket.content;
                                        if (groupMember == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_ACCEPTED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        // Type 9: the pending item found through
                                        // getNotificationByState(8, 1, group id) is marked state 2
                                        // and read, and listeners are told on the main thread.
                                        NotificationItem invitedItem = this.controller.store.getNotificationByState(8, 1, groupMember.groupId);
                                        if (invitedItem != null) {
                                            invitedItem.state = 2;
                                            invitedItem.read = true;
                                            invitedItem.changeType = 1;
                                            values = new ContentValues();
                                            values.put("read", Integer.valueOf(1));
                                            values.put("state", Integer.valueOf(2));
                                            invitedItem.update2(this.controller.context, values);
                                            this.controller.service.mainHandler.post(new NotifyInviteAcceptedRunnable(this, invitedItem));
                                        }
                                        // A group not stored locally is fetched over HTTP, and
                                        // ReadStateResponseHandler receives the member for the
                                        // follow-up.
                                        if (!this.controller.store.existsGroup(groupMember.groupId)) {
                                            ServerAPIs.requestGroupInfo(this.controller.context, 0, groupMember.groupId, new ReadStateResponseHandler(this, groupMember));
                                            return;
                                        }
                                        return;
                                    case (byte) 10:
                                        GroupMember groupUser = (GroupMember) samePaket.content;
                                        if (groupUser == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_DROPPED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        // Type 10: the direct chat room is looked up before the
                                        // group row is deleted. A saved group is deleted and
                                        // posted with changeType 2; then the room's topic leaves
                                        // remote tracking and the room goes to sendChatItem.
                                        Group group = this.controller.store.getGroup(groupUser.groupId);
                                        if (group != null) {
                                            ChattRoom room = this.controller.store.findDirectChatRoom(group.groupId);
                                            if (group.isSaved()) {
                                                group.delete2(this.controller.context);
                                                group.changeType = 2;
                                                this.controller.preferences.postGroup(group);
                                            }
                                            if (room != null) {
                                                if (!TextUtils.isEmpty(room.topic)) {
                                                    this.controller.service.removeRemoteRoomTopic(room.topic);
                                                }
                                                this.controller.service.sendChatItem(room);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    case (byte) 11:
                                        GroupMember groupRefused = (GroupMember) samePaket.content;
                                        if (groupRefused == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_REFUSED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        // Type 11: same lookup as type 9, but the item is marked
                                        // state 3.
                                        NotificationItem refusedGroup = this.controller.store.getNotificationByState(8, 1, groupRefused.groupId);
                                        if (refusedGroup != null) {
                                            refusedGroup.state = 3;
                                            refusedGroup.read = true;
                                            refusedGroup.changeType = 1;
                                            values = new ContentValues();
                                            values.put("read", Integer.valueOf(1));
                                            values.put("state", Integer.valueOf(3));
                                            refusedGroup.update2(this.controller.context, values);
                                            this.controller.service.mainHandler.post(new NotifyInviteRefusedRunnable(this, refusedGroup));
                                            return;
                                        }
                                        return;
                                    case (byte) 14:
                                        // Type 14 repeats the type 10 steps, with the group taken
                                        // straight from the item content.
                                        Group group2 = (Group) samePaket.content;
                                        if (group2 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_GROUP_CHANGED] group content is NULL !!!");
                                            return;
                                        }
                                        Group groupItem = this.controller.store.getGroup(group2.groupId);
                                        if (groupItem != null) {
                                            ChattRoom room2 = this.controller.store.findDirectChatRoom(groupItem.groupId);
                                            if (groupItem.isSaved()) {
                                                groupItem.delete2(this.controller.context);
                                                groupItem.changeType = 2;
                                                this.controller.preferences.postGroup(groupItem);
                                            }
                                            if (room2 != null) {
                                                if (!TextUtils.isEmpty(room2.topic)) {
                                                    this.controller.service.removeRemoteRoomTopic(room2.topic);
                                                }
                                                this.controller.service.sendChatItem(room2);
                                                return;
                                            }
                                            return;
                                        }
                                        return;
                                    // Any other type from this user, including 6, 8 and 12, is
                                    // dropped.
                                    default:
                                        return;
                                }
                            } else if (samePaket.isDisplayable()) {
                                NotificationController notification2 = NotificationController.getInstance(this.controller.context);
                                Poll poll;
                                switch (samePaket.type) {
                                    case (byte) 1:
                                    case (byte) 15:
                                        // For types 1 and 15, a feed already stored ends the case
                                        // before the tail. A new feed is stored, run through
                                        // notification settings and added to the total count, and
                                        // a notification is raised unless that group's feed is on
                                        // screen.
                                        Feed postedFeed = (Feed) samePaket.content;
                                        if (this.controller.store.existsFeed(postedFeed.feedId)) {
                                            return;
                                        }
                                        postedFeed.insert2(this.controller.context);
                                        this.controller.service.applyNotificationSettings(postedFeed);
                                        this.controller.service.chatStore.addTotalCount(1);
                                        if (!notification2.isGroupFeedShowing(postedFeed)) {
                                            notification2.putNotification(samePaket);
                                        }
                                        break;
                                    case (byte) 2:
                                        // A type 2 feed adds to the total count only when the
                                        // feed-all-with-channel setting is on.
                                        Feed fellowFeed = (Feed) samePaket.content;
                                        if (this.controller.store.existsFeed(fellowFeed.feedId)) {
                                            return;
                                        }
                                        fellowFeed.insert2(this.controller.context);
                                        if (appSettings.isFeedAllWithChannel()) {
                                            this.controller.service.chatStore.addTotalCount(1);
                                        }
                                        if (!notification2.isGroupFeedShowing(fellowFeed)) {
                                            notification2.putNotification(samePaket);
                                        }
                                        break;
                                    case (byte) 3:
                                        // A null comment or one without a feed id skips storage
                                        // but still runs the tail.
                                        FeedComment comment2 = (FeedComment) samePaket.content;
                                        if (comment2 == null || TextUtils.isEmpty(comment2.feedId)) {
                                            break;
                                        }
                                        if (this.controller.store.existsFeedComment(comment2.feedId, comment2.commentId)) {
                                            return;
                                        }
                                        comment2.insert2(this.controller.context);
                                        // If the comment detail is on screen, the item is marked
                                        // read and no notification is raised. Otherwise a
                                        // notification is raised, and read then follows whether
                                        // the comment list is showing.
                                        if (!notification2.isCommentDetailShowing(comment2)) {
                                            notification2.putNotification(samePaket);
                                            samePaket.read = notification2.isCommentShowing(comment2);
                                        } else {
                                            samePaket.read = true;
                                        }
                                        // Same comment count update as in this user's own branch:
                                        // the stored count plus one.
                                        Uri feedUri2 = Feed.buildMessageIdUri(comment2.feedId);
                                        int countComment2 = this.controller.store.getFeedCommentCount(comment2.feedId);
                                        ContentValues values2 = new ContentValues();
                                        values2.put("comments", Integer.valueOf(countComment2 + 1));
                                        this.controller.context.getContentResolver().update(feedUri2, values2, null, null);
                                        comment2.commentCount = countComment2 + 1;
                                        break;
                                    case (byte) 4:
                                        // A type 4 notice raises a notification unless the notice
                                        // screen shows. One new notice is then counted and its
                                        // change event sent, even when that screen was showing.
                                        Notice noticeContent = (Notice) samePaket.content;
                                        if (noticeContent == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_FEED_NOTICE_POSTED] notice content is NULL !!!");
                                            return;
                                        } else {
                                            if (!notification2.isNoticeShowing()) {
                                                notification2.putNoticeNotification(samePaket);
                                            }
                                            this.controller.service.chatStore.addNewCount(1);
                                            this.controller.preferences.postUnreadNoticeCountChanged();
                                            break;
                                        }
                                    case (byte) 5:
                                        // A type 5 poll follows the same pattern, using the
                                        // pending count and its event.
                                        poll = (Poll) samePaket.content;
                                        if (poll == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_POLL_POSTED] poll content is NULL !!!");
                                            return;
                                        } else {
                                            if (!notification2.isPollShowing()) {
                                                notification2.putPollNotification(samePaket);
                                            }
                                            this.controller.service.chatStore.addPendingCount(1);
                                            this.controller.preferences.postPendingPollCountChanged();
                                            break;
                                        }
                                    case (byte) 6:
                                        // Type 6 marks a known user as having the app installed.
                                        // An unknown user ends the case before the tail.
                                        UserRecord installedUser = (UserRecord) samePaket.content;
                                        if (installedUser == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][NAVER GET HERE] - [MSG_PUSH | TYPE_APP_INSTALLED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord installed = this.controller.store.getUser(installedUser.userId);
                                        if (installed != null) {
                                            values = new ContentValues();
                                            values.put("app_install", Integer.valueOf(1));
                                            installed.appInstall = true;
                                            installed.update2(this.controller.context, values);
                                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                                AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - sendEventUserChanged");
                                            }
                                            this.controller.preferences.postUser(installed);
                                            break;
                                        } else {
                                            return;
                                        }
                                    case (byte) 7:
                                        // Type 7 writes the six profile columns for a known user
                                        // and sends an event with the incoming record. An unknown
                                        // user triggers a full users refresh instead, and both
                                        // paths continue to the tail.
                                        UserRecord user2 = (UserRecord) samePaket.content;
                                        if (user2 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_USER_CHANGED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord user4 = this.controller.store.getUser(user2.userId);
                                        if (user4 != null) {
                                            values = new ContentValues();
                                            values.put("user_name", user2.userName);
                                            values.put("cell_phone", user2.cellPhone);
                                            values.put("open_cell_phone", Boolean.valueOf(user2.openCellPhone));
                                            values.put("chatt_allow", Boolean.valueOf(user2.chattAllow));
                                            values.put("thumb_url", user2.thumbUrl);
                                            values.put("image_url", user2.imageUrl);
                                            user4.update2(this.controller.context, values);
                                            this.controller.preferences.postUser(user2);
                                            break;
                                        } else {
                                            this.controller.preferences.postUsersRefresh();
                                            break;
                                        }
                                    case (byte) 8:
                                        // Type 8 is skipped entirely when
                                        // getNotificationByState(8, 1, group id) already returns
                                        // an item, so a repeated invite is shown once.
                                        GroupMember groupMember2 = (GroupMember) samePaket.content;
                                        if (groupMember2 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_INVITED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        if (this.controller.store.getNotificationByState(8, 1, groupMember2.groupId) != null) {
                                            if (AppLogger.isDebug) {
                                                AppLogger.info("MQTTNController", "messageArrived - [PUSH_MEMBER_INVITED] Notification exist, so skip!!!");
                                            }
                                            return;
                                        }
                                        if (!notification2.isMainFeedShowing()) {
                                            notification2.putAlertNotification(samePaket);
                                        }
                                        break;
                                    case (byte) 9:
                                        // Type 9 inserts the user when unknown. It then creates
                                        // the membership entry with changeType 0, or sets an
                                        // existing entry to state 1 with changeType 1, and posts
                                        // it.
                                        GroupMember groupMemeber = (GroupMember) samePaket.content;
                                        if (groupMemeber == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_ACCEPTED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        if (!this.controller.store.existsUser(groupMemeber.userId)) {
                                            groupMemeber.insert2(this.controller.context);
                                            this.controller.preferences.postUser(groupMemeber);
                                        }
                                        ChatRoomEntry chatem1 = this.controller.store.getUserGroup(groupMemeber.userId, groupMemeber.groupId);
                                        if (chatem1 == null) {
                                            chatem1 = groupMemeber.toUserGroup();
                                            chatem1.changeType = 0;
                                            chatem1.insert2(this.controller.context);
                                        } else {
                                            chatem1.changeType = 1;
                                            chatem1.setState(this.controller.context, 1);
                                        }
                                        this.controller.preferences.postGroupMember(chatem1);
                                        break;
                                    case (byte) 10:
                                        GroupMember groupMember22 = (GroupMember) samePaket.content;
                                        if (groupMember22 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_DROPPED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        // Type 10 needs the group to be stored. If the dropped
                                        // member is this user, the group and its direct room are
                                        // removed as in the own-item branch; otherwise only that
                                        // member's entry is deleted. An alert follows unless the
                                        // main feed is showing.
                                        Group group22 = this.controller.store.getGroup(groupMember22.groupId);
                                        if (group22 != null) {
                                            ChatRoomEntry at1;
                                            if (groupMember22.userId.equals(DeviceInfo.getUserId())) {
                                                ChattRoom chattroom3 = this.controller.store.findDirectChatRoom(group22.groupId);
                                                if (group22.isSaved()) {
                                                    group22.delete2(this.controller.context);
                                                    group22.changeType = 2;
                                                    this.controller.preferences.postGroup(group22);
                                                }
                                                if (chattroom3 != null) {
                                                    if (!TextUtils.isEmpty(chattroom3.topic)) {
                                                        // An empty room topic skips the remote-room removal,
                                                        // but the room still goes to sendChatItem.
                                                        this.controller.service.removeRemoteRoomTopic(chattroom3.topic);
                                                    }
                                                    this.controller.service.sendChatItem(chattroom3);
                                                }
                                            } else {
                                                at1 = this.controller.store.getUserGroup(groupMember22.userId, groupMember22.groupId);
                                                if (at1 != null) {
                                                    at1.delete2(this.controller.context);
                                                    at1.changeType = 2;
                                                    this.controller.preferences.postGroupMember(at1);
                                                }
                                            }
                                            if (!notification2.isMainFeedShowing()) {
                                                notification2.putAlertNotification(samePaket);
                                            }
                                            break;
                                        } else if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_DROPPED] - group is NULL !!!");
                                            return;
                                        } else {
                                            return;
                                        }
                                    case (byte) 11:
                                        GroupMember groupMember3 = (GroupMember) samePaket.content;
                                        if (groupMember3 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_MEMBER_REFUSED] groupMember content is NULL !!!");
                                            return;
                                        }
                                        // Type 11 leaves the member's entry in state 5, either
                                        // inserted new with changeType 0 or updated with
                                        // changeType 1.
                                        ChatRoomEntry chatem2 = this.controller.store.getUserGroup(groupMember3.userId, groupMember3.groupId);
                                        if (chatem2 == null) {
                                            chatem2 = groupMember3.toUserGroup();
                                            chatem2.changeType = 0;
                                            chatem2.state = 5;
                                            chatem2.insert2(this.controller.context);
                                        } else {
                                            chatem2.changeType = 1;
                                            chatem2.state = 5;
                                            values = new ContentValues();
                                            values.put("state", Integer.valueOf(5));
                                            chatem2.update2(this.controller.context, values);
                                        }
                                        this.controller.preferences.postGroupMember(chatem2);
                                        break;
                                    case (byte) 12:
                                        // Type 12 clears app_install for a known user and copies
                                        // the stored name and thumbnail onto the item for its
                                        // notification. An unknown user ends the case before the
                                        // tail.
                                        UserRecord uninstalledUser = (UserRecord) samePaket.content;
                                        if (uninstalledUser == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][NAVER GET HERE] - [MSG_PUSH | TYPE_APP_UNINSTALLED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord uninstalled = this.controller.store.getUser(uninstalledUser.userId);
                                        if (uninstalled != null) {
                                            values = new ContentValues();
                                            values.put("app_install", Integer.valueOf(0));
                                            uninstalled.appInstall = false;
                                            uninstalled.update2(this.controller.context, values);
                                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                                AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - sendEventUserChanged");
                                            }
                                            samePaket.userName = uninstalled.userName;
                                            samePaket.userImage = uninstalled.thumbUrl;
                                            this.controller.preferences.postUser(uninstalled);
                                            break;
                                        } else if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - doDataSync");
                                            return;
                                        } else {
                                            return;
                                        }
                                    case (byte) 14:
                                        // Type 14 raises the alert before the group and its room
                                        // are removed. A group that is not stored ends the case.
                                        Group group3 = (Group) samePaket.content;
                                        if (group3 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_GROUP_CHANGED] group content is NULL !!!");
                                            return;
                                        }
                                        Group group4 = this.controller.store.getGroup(group3.groupId);
                                        if (group4 != null) {
                                            if (!notification2.isMainFeedShowing()) {
                                                notification2.putAlertNotification(samePaket);
                                            }
                                            ChattRoom chatroom4 = this.controller.store.findDirectChatRoom(group4.groupId);
                                            if (group4.isSaved()) {
                                                group4.delete2(this.controller.context);
                                                group4.changeType = 2;
                                                this.controller.preferences.postGroup(group4);
                                            }
                                            if (chatroom4 != null) {
                                                if (!TextUtils.isEmpty(chatroom4.topic)) {
                                                    this.controller.service.removeRemoteRoomTopic(chatroom4.topic);
                                                }
                                                this.controller.service.sendChatItem(chatroom4);
                                            }
                                            break;
                                        } else if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_GROUP_CLOSED] - group is NULL !!!");
                                            return;
                                        } else {
                                            return;
                                        }
                                }
                                // This tail runs only after a break above. The item is inserted
                                // only if isNew says so. The unread counter moves only while the
                                // notification list is not on screen, and the launcher badge
                                // grows only when the app is in the background.
                                if (samePaket.isAllowedBySettings(this.controller.context)) {
                                    samePaket.insert2(this.controller.context);
                                }
                                if (!samePaket.read) {
                                    if (!notification2.isMainFeedShowing()) {
                                        this.controller.service.chatStore.addSavedBadgeCount(1);
                                    }
                                    if (AppLogger.isDebug || AppLogger.isVerbose) {
                                        AppLogger.info("MQTTNController", "messageArrived - isAppRunningForeground=" + notification2.isActivityVisible());
                                    }
                                    if (!notification2.isActivityVisible()) {
                                        notification2.updateBadgeCount(SettingStore.getInstance(this.controller.context).addBadgeNumber(1));
                                    }
                                }
                                // A non-empty push id is reported back to the server, with
                                // pushStateHandler handling the reply.
                                if (!TextUtils.isEmpty(samePaket.pushId)) {
                                    ServerAPIs.requestPush(this.controller.context, 0, SessionConfig.getUserName(), samePaket.pushId, 8, this.controller.pushStateHandler);
                                }
                                // Listeners get the item on the main thread as the last step.
                                this.controller.service.mainHandler.post(new NotifyDisplayablePushRunnable(this, samePaket));
                                return;
                            } else {
                                // Items from other users that are not displayable only refresh
                                // user rows, for types 6, 7 and 12. Any other type is dropped
                                // without touching counters or notifications.
                                switch (samePaket.type) {
                                    case (byte) 6:
                                        UserRecord installedUser2 = (UserRecord) samePaket.content;
                                        if (installedUser2 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][NAVER GET HERE] - [MSG_PUSH | TYPE_APP_INSTALLED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord installed2 = this.controller.store.getUser(installedUser2.userId);
                                        if (installed2 != null) {
                                            values = new ContentValues();
                                            values.put("app_install", Integer.valueOf(1));
                                            installed2.appInstall = true;
                                            installed2.update2(this.controller.context, values);
                                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                                AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - sendEventUserChanged");
                                            }
                                            this.controller.preferences.postUser(installed2);
                                            return;
                                        } else if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - doDataSync");
                                            return;
                                        } else {
                                            return;
                                        }
                                    case (byte) 7:
                                        UserRecord user3 = (UserRecord) samePaket.content;
                                        if (user3 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [NAVER GET HERE] - [MQTT | TYPE_USER_CHANGED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord user5 = this.controller.store.getUser(user3.userId);
                                        if (user5 != null) {
                                            values = new ContentValues();
                                            values.put("user_name", user3.userName);
                                            values.put("cell_phone", user3.cellPhone);
                                            values.put("open_cell_phone", Boolean.valueOf(user3.openCellPhone));
                                            values.put("chatt_allow", Boolean.valueOf(user3.chattAllow));
                                            values.put("thumb_url", user3.thumbUrl);
                                            values.put("image_url", user3.imageUrl);
                                            user5.update2(this.controller.context, values);
                                            this.controller.preferences.postUser(user3);
                                            return;
                                        }
                                        return;
                                    case (byte) 12:
                                        UserRecord uninstalledUser2 = (UserRecord) samePaket.content;
                                        if (uninstalledUser2 == null) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][NAVER GET HERE] - [MSG_PUSH | TYPE_APP_UNINSTALLED] user content is NULL !!!");
                                            return;
                                        }
                                        UserRecord uninstalled2 = this.controller.store.getUser(uninstalledUser2.userId);
                                        if (uninstalled2 != null) {
                                            values = new ContentValues();
                                            values.put("app_install", Integer.valueOf(0));
                                            uninstalled2.appInstall = false;
                                            uninstalled2.update2(this.controller.context, values);
                                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                                AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - sendEventUserChanged");
                                            }
                                            this.controller.preferences.postUser(uninstalled2);
                                            return;
                                        } else if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.error("MQTTNController", "messageArrived [MQTT][TYPE_APP_INSTALLED] - doDataSync");
                                            return;
                                        } else {
                                            return;
                                        }
                                    default:
                                        return;
                                }
                            }
                        case (byte) 9:
                            // Type 9: level becomes the sender id as text, the frame's topic
                            // becomes the client id fromId, and its expiry becomes alertType. When
                            // alertType is non-zero it is used as a message-time boundary.
                            SubscribeMessage subscribe = (SubscribeMessage) msg;
                            String from = TalkDataSet.intToString(subscribe.getLevel());
                            String fromId = subscribe.getTopic();
                            long alertType = subscribe.getExpiry();
                            String myUserId = DeviceInfo.getUserId();
                            // This user entered the room. The chat notification for the topic is
                            // cancelled even when this client sent the frame.
                            if (from.equals(myUserId)) {
                                NotificationController.getInstance(this.controller.context).cancelChatNotification(this.topic);
                                // A frame from this very client, where fromId equals the session
                                // user name, stops here. Another client of this user is recorded
                                // as in the room, and listeners are told.
                                if (!SessionConfig.getUserName().equals(fromId)) {
                                    this.controller.service.putRemoteRoom(this.topic, fromId);
                                    this.controller.service.mainHandler.post(new NotifyBroadcastRunnable(this, this.topic, from, fromId, alertType));
                                    if (alertType != 0) {
                                        values = new ContentValues();
                                        values.put("msg_read", Integer.valueOf(1));
                                        // The update selects this room's unread messages from
                                        // alertType on. The number of rows changed is then
                                        // subtracted from this room's unread count. For example, 3
                                        // rows updated gives updateChatRoomReadMessageCount(topic,
                                        // -3).
                                        int readCount2 = this.controller.context.getContentResolver().update(ChattMessage.chattUri, values, "topic=? AND msg_time >= ? AND msg_read = 0", new String[]{this.topic, TalkDataSet.longToString(alertType)});
                                        this.controller.service.chatStore.addCountForKey(this.topic, -readCount2);
                                        if (AppLogger.isDebug || AppLogger.isVerbose) {
                                            AppLogger.debug("MQTTNController", "[MESSAGE_READENTER] messageArrived - read Message, delivery complete, readCount=" + readCount2);
                                        }
                                        // Listeners get the topic and alertType once the rows are
                                        // updated and the count adjusted.
                                        this.controller.service.mainHandler.post(new NotifyLongRunnable(this, this.topic, alertType));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            if (AppLogger.isDebug || AppLogger.isVerbose) {
                                AppLogger.debug("MQTTNController", "[MESSAGE_READENTER] messageArrived - topic=" + this.topic + ", senderId" + from + ", readTime=" + alertType);
                            }
                            // Another user read the room. With a non-zero alertType,
                            // applyReadReceipts runs with the topic, this user, the reader and
                            // alertType, and its returned map goes to listeners. With zero,
                            // listeners only hear that the peer entered.
                            if (alertType != 0) {
                                HashMap map = this.controller.store.applyReadReceipts(this.topic, myUserId, from, alertType);
                                this.controller.service.mainHandler.post(new NotifyMapRunnable(this, this.topic, from, fromId, alertType, map));
                                return;
                            }
                            this.controller.service.mainHandler.post(new NotifyPeerReadEnterRunnable(this, this.topic, from, fromId, alertType));
                            return;
                        case (byte) 10:
                            // Type 10 read-leave: the sender id comes from the frame and the
                            // client id from its content. Another client of this user leaving is
                            // popped from remote tracking; this client's own frame is ignored.
                            ReadLeaveMessage mrl = (ReadLeaveMessage) msg;
                            String sender5 = TalkDataSet.longToString(mrl.getSenderId());
                            String clientId2 = mrl.getContent();
                            if (sender5.equals(DeviceInfo.getUserId())) {
                                if (!SessionConfig.getUserName().equals(clientId2)) {
                                    this.controller.service.popRemoteRoom(this.topic, clientId2);
                                    return;
                                }
                                return;
                            } else if (!AppConfig.memoryCacheEnabled) {
                                if (AppLogger.isDebug || AppLogger.isVerbose) {
                                    AppLogger.debug("MQTTNController", "[MESSAGE_READLEAVE] messageArrived - topic=" + this.topic + ", clientId=" + clientId2);
                                }
                                this.controller.service.mainHandler.post(new NotifyTripleRunnable(this, this.topic, sender5, clientId2));
                                return;
                            } else {
                                return;
                            }
                        case (byte) 11:
                            // Type 11 read-here: another client of this user is recorded as in the
                            // room only when the room is stored locally. Other users' frames reach
                            // listeners only while the memory cache is off.
                            ReadHereMessage mrh = (ReadHereMessage) msg;
                            String sender6 = TalkDataSet.longToString(mrh.getSenderId());
                            long timestamp5 = mrh.getTimestamp();
                            String clientId3 = mrh.getContent();
                            if (sender6.equals(DeviceInfo.getUserId())) {
                                if (!SessionConfig.getUserName().equals(clientId3) && this.controller.store.existsChatRoom(this.topic)) {
                                    this.controller.service.putRemoteRoom(this.topic, clientId3);
                                    return;
                                }
                                return;
                            } else if (!AppConfig.memoryCacheEnabled) {
                                if (AppLogger.isDebug || AppLogger.isVerbose) {
                                    AppLogger.debug("MQTTNController", "[MESSAGE_READHERE] messageArrived - topic=" + this.topic + ", clientId=" + clientId3);
                                }
                                this.controller.service.mainHandler.post(new NotifyStringLongStringRunnable(this, this.topic, sender6, timestamp5, clientId3));
                                return;
                            } else {
                                return;
                            }
                        // Type 99 is accepted and ignored.
                        case (byte) 99:
                            return;
                        default:
                            // Any other type throws here, and the outer catch logs it, so an
                            // unknown frame only shows up in the log.
                            throw new Exception("messageArrived - [MQTT][MSG_PUSH] == Unknown playload type, msgType=" + (int) msg.getFixedHeader().getMessageType());
                    }
                }
            }
        } catch (SQLiteException sqlE) {
            // SQLiteException is caught first because it is a subclass of Exception, and Java
            // rejects a subclass catch placed after its superclass. Both catches only log, so the
            // job ends normally.
            AppLogger.logException("MQTTNController", "messageArrived - SQLiteException", sqlE);
        } catch (Exception e4) {
            AppLogger.logException("MQTTNController", "messageArrived - Exception", e4);
        }
    }
}
