/*
 * Finishes handling an arrived chat message whose room came back in an HTTP response. parseText
 * reads the room response and stores the room if the topic has none locally. It then builds a
 * ChattMessage from the fields captured at construction, stores it, queues it on the service,
 * posts it to the notification sink and counts it against the topic. All of this work happens in
 * parseText; the start, success and failure callbacks are empty.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ChatRoomPostResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.UserRecord;

class MessageArrivedResponseHandler implements ResultCallback {
    /**
     * The arrival task that created this handler; its controller field supplies the shared store,
     * preferences, context and service.
     */
    final MessageArrivedTask controller;
    private final String topic;
    private final int type;
    private final String messageId;
    private final String sender;
    private final long timestamp;
    private final String content;
    private final NotificationController sink;

    MessageArrivedResponseHandler(MessageArrivedTask controller, String topic, int type, String messageId, String sender, long timestamp, String content, NotificationController sink)
    {
        this.controller = controller;
        this.topic = topic;
        this.type = type;
        this.messageId = messageId;
        this.sender = sender;
        this.timestamp = timestamp;
        this.content = content;
        this.sink = sink;
    }

    @Override
    public void onStart(int arg0, String arg1) {
    }

    @Override
    public ServerResponse parseText(int arg0, String arg1, String text) {
        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.error("MQTTNController", "[MSG_CHAR.ARRIVED] messageArrived.onHttpSendResponse - topic=" + topic);
        }
        ChatRoomPostResponse postResponse = (ChatRoomPostResponse)ServerResponse.fromJson(ChatRoomPostResponse.class, text);
        // A response that carries an exception stops here: nothing is stored or announced, but the
        // parsed response is still returned.
        if (postResponse.hasException()) {
            AppLogger.error("MQTTNController", "[MSG_CHAR.ARRIVED] messageArrived.onHttpSendResponse - hasException TRUE, Stop Here !!!");
        }
        else {
            // The room from the response is stored only when the topic has no local chat room.
            // This runs before the message is handed on, so the room is stored first.
            // Requests for the same room may answer at once; the room is stored only once.
            synchronized (controller.controller) {
                if (!controller.controller.store.existsChatRoom(topic)) {
                    postResponse.chatRoom.insert2(controller.controller.context);
                    // A type 10 room carries a group. When that group is not yet saved locally, a
                    // full sync is requested. Example: a new type 10 room with an unsaved group is
                    // stored, then syncAll runs, then the folder update is posted.
                    if (postResponse.chatRoom.type == 10) {
                        if (!postResponse.chatRoom.getGroup().isSaved())
                            controller.controller.preferences.syncAll();
                    }
                    controller.controller.preferences.postFolderUpdated(postResponse.chatRoom);
                }
            }

            // The object comes from createByType with the content type, and the arrival fields are
            // copied onto it; msgType and msgState are always 1 here and msgRead is false.
            ChattMessage chatMesage = ChattMessage.createByType(type);
            chatMesage.topic = topic;
            chatMesage.contentType = type;
            chatMesage.msgType = 1;
            chatMesage.msgId = messageId;
            chatMesage.senderId = sender;
            chatMesage.msgTime = timestamp;
            chatMesage.msgState = 1;
            chatMesage.msgRead = false;
            chatMesage.setContent(content);
            chatMesage.insert2(controller.controller.context);
            // The sender's name and avatar are set after insert2, on the object that then goes to
            // the queue and the sink. An unknown sender leaves them unset.
            UserRecord record = controller.controller.store.getUser(sender);
            if (record != null) {
                chatMesage.senderName = record.userName;
                chatMesage.senderAvatarUrl = record.thumbUrl;
            }
            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                AppLogger.debug("MQTTNController", "[MSG_CHAR.ARRIVED] messageArrived - topic=" + topic
                        + ", sender=" + sender
                        + ", content= " + content
                        + ", messageId=" + messageId
                        + ", timeStamp=" + timestamp);
            }

            // The queue entry is stamped with the current clock time, not with the message
            // timestamp.
            controller.controller.service.queueChatArrived(chatMesage, System.currentTimeMillis());
            sink.putChatNotification(chatMesage);

            // Adds one to the count kept for this topic in chatStore.
            controller.controller.service.chatStore.addCountForKey(topic, 1);

            // The badge is raised only while the activity is not visible; the sink shows the
            // number that addBadgeNumber returns.
            if (!sink.isActivityVisible()) {
                int badgeNum = SettingStore.getInstance(controller.controller.context).addBadgeNumber(1);
                sink.updateBadgeCount(badgeNum);
            }
        }

        return postResponse;
    }

    @Override
    public void onSuccess(int arg0, String arg1, ServerResponse arg2) {
    }

    @Override
    public void onFailure(int arg0, int arg1, ErrorResponse arg2) {
    }
}
