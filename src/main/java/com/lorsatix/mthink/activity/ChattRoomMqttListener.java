/*
 * Receives MQTT events for the chat screen and applies each one whose topic matches the open room
 * to the ChattActivity's messages list, reader map, room object and list adapter. Most handlers
 * open with the same guard on `chattActivity.room.isSameTopic(...)` and drop events for other
 * rooms. onConnected checks for a null room instead, onNotice checks the reader map instead, and
 * onMessagesLoaded checks the topic of each message. Handlers that can change message order
 * re-sort the list with a ChattText comparator before redrawing. When a delivery succeeds and the
 * message has recipients, the readers are stored by a DeliveryTask queued on mqttController, which
 * posts the resulting count back through the activity's handler.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.logging.ExternalFileLogger;
import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.ChattText;

import java.util.Collections;
import java.util.HashMap;

class ChattRoomMqttListener implements MqttEventListener {

    /**
     * Every handler reads and writes state through this activity; no state is held here.
     */
    final ChattActivity chattActivity;

    ChattRoomMqttListener(ChattActivity chattActivity) {
        this.chattActivity = chattActivity;
    }

    @Override
    public void onConnected() {

        String topic;
        // The room can still be null when the connection comes up. In that case the topic stays
        // null and no acknowledgment is sent.
        if (chattActivity.room != null) {
            topic = chattActivity.room.topic;
        } else {
            topic = null;
        }

        // A read acknowledgment goes out only if there is a topic, the screen is active, the
        // member popup is not open and the activity is in the foreground. ReadCountClickListener
        // sets isMemberPopupShown when it opens that popup. The time sent is dataSet's earliest
        // unread time for this user.
        if (!TextUtils.isEmpty(topic) && chattActivity.active
                && !chattActivity.isMemberPopupShown && chattActivity.isForeground()) {
            if (AppLogger.debugEnabled) {
                AppLogger.log("ChattActivity",
                        "onConnected - topic=" + topic + ", connntected, so sendChatReadEnter");
            }
            chattActivity.mqttController.sendReadAck(chattActivity.room.topic,
                    chattActivity.dataSet.getEarliestUnreadTime(chattActivity.room.topic,
                            chattActivity.userSecret));
        }
    }

    @Override
    public void onMessageArrived(String topic, int status, String messageId, String message,
                               long timestamp) {

        // The guard dereferences room without a null check, so room must be set before these
        // events arrive.
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "OnChatMessageEchoed - handler, topic=" + topic + ", messageId="
                            + message + ", timeStamp=" + timestamp);
        }

        if (ExternalFileLogger.enabled) {
            ExternalFileLogger.write("OnChatMessageEchoed - handler, "
                    + "topic=" + topic + ", messageId=" + message + ", timeStamp="
                    + timestamp);
        }

        // The echo gives the message state 1 and the server timestamp. Because the time can move
        // the message within the list, the list is re-sorted before the adapter is notified.
        chattActivity.updateMessageTimeAndState(messageId, timestamp, 1);
        Collections.sort(chattActivity.messages, new ChattText());
        chattActivity.listAdapter.notifyDataSetChanged();

    }

    @Override
    public void onStateChangedWithTime(String topic, int status, long timestamp) {

    }

    @Override
    public void onTextMessage(String topic, String receiver, long timestamp, String message) {

        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        // The receiver and the message are handed to putReader. onTopicEvent undoes this with
        // popReader.
        chattActivity.putReader(receiver, message);

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "onReadHereMessageArrived - handler, topic=" + topic + ", senderId="
                            + receiver);
        }
    }

    @Override
    public void onTopicEvent(String topic, String receiver, String message) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        // This is the counterpart of putReader in onTextMessage, and it takes the same receiver
        // and message pair.
        chattActivity.popReader(receiver, message);

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "onReadLeaveMessageArrived - handler, topic=" + topic + ", senderId="
                            + receiver);
        }
    }


    @Override
    public void onFileMessage(String topic, String messageId, long timeStamp, ChattRoom room) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity", "OnNoticeInviteRoomArrived - handler, "
                    + "topic=" + topic + ", message is none");
        }

        // room type 20
        if (room.type == 20) {
            // For room type 20, the screen marks itself entered and sends its enter time only
            // while in the foreground. setRoom runs for every room type.
            if (chattActivity.isForeground()) {
                chattActivity.active = true;
                // The topic is the current room's, which matches the incoming topic by the guard
                // above. The event's timestamp is sent as the read time, and setRoom below runs
                // after this send.
                chattActivity.mqttController.sendReadAck(chattActivity.room.topic, timeStamp);
            }
        }
        // The incoming room replaces the screen's room whatever its type.
        chattActivity.setRoom(room);
    }

    @Override
    public void onNotice(String receiver, String message) {

        // This handler has no topic filter. It acts only for receivers already in readersById,
        // so unknown ids are a no-op.
        if (chattActivity.readersById.containsKey(receiver)) {

            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                AppLogger.log("ChattActivity", "onChatClientConnectionLost - handler"
                        + ", senderId=" + receiver);
            }

            // popReader gets the same receiver and message, just as in onTopicEvent.
            chattActivity.popReader(receiver, message);
        }
    }

    @Override
    public void onChatMessage(String inTopic, ChattRoom inRoom) {

        if (chattActivity.room.isSameTopic(inTopic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity", "onNoticeCloseRoomArrived - topic=" + inTopic);
        }
        // A matching event closes the screen through onBackPressed2.
        chattActivity.onBackPressed2();
    }

    @Override
    public void onStateChanged(String topic, int status, String message) {

        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        // Only status 1 is acted on; any other status reaches the default branch and changes
        // nothing.
        switch (status) {
            case 1: {

                // Without a message id there is no row to update.
                if (TextUtils.isEmpty(message)) {
                    return;
                }

                if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                    AppLogger.log("ChattActivity",
                            "OnDeliveryComplete - [MSG_STATE_SUCCESS] send success"
                                    + ", messageId=" + message);
                }

                // updateMessageState sets state 1 and returns the message. A null result ends the
                // handler without a redraw.
                ChattMessage chattText = chattActivity.updateMessageState(message, 1);
                if (chattText != null) {
                    String[] recipients = chattText.getRecipients();
                    // With no recipients there are no readers to store, so the list is only
                    // redrawn.
                    if (recipients == null || recipients.length <= 0) {
                        chattActivity.refreshList();
                        return;
                    }

                    // Storing readers is queued as job type 6 instead of being done here.
                    // DeliveryTask.execute writes them through dataSet and posts the count back
                    // for the redraw.
                    chattActivity.mqttController.addTask(new DeliveryTask(this,
                            6, chattText, recipients));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onMediaMessage(String topic, String senderId, ChattRoom room, ChattMessage chattText) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            // The log line casts to ChattText, so whenever logging is on it relies on the notice
            // being a text message.
            AppLogger.log("ChattActivity",
                    "OnNoticeExitRoomArrived - topic=" + topic + ", message="
                            + ((ChattText) chattText).text);
        }
        // The sender is removed from the readers with a leave message built from the sender id and
        // the notice's msgId. Then the room is replaced.
        chattActivity.popReader(senderId,
                TextFormatter.buildLeaveMessage(senderId, chattText.msgId));
        chattActivity.setRoom(room);
        // The notice is appended at the end without a re-sort, unlike the echo and batch handlers.
        chattActivity.messages.add(chattText);
        chattActivity.refreshList();
    }

    @Override
    public void onMediaMessageText(String topic, String senderId, ChattRoom room, String receiver) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "OnNoticeExitRoomArrived - topic=" + topic + ", roomType=ROOM_TYPE_MEMBER_LEAVE");
        }

        // This is the same leave step as onMediaMessage, but no notice message is added. The
        // receiver argument is passed as popReader's message.
        chattActivity.popReader(senderId, receiver);
        chattActivity.setRoom(room);
    }

    @Override
    public void onChatMessageRecord(String topic, ChattRoom room, ChattMessage chattText) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.log("ChattActivity",
                    "OnNoticeInviteRoomArrived - handler, topic=" + topic + ", message="
                            + ((ChattText) chattText).text);
        }
        // The room is replaced first and then the notice is appended unsorted.
        chattActivity.setRoom(room);
        chattActivity.messages.add(chattText);
        chattActivity.refreshList();
    }

    @Override
    public void onPropertiesEvent(String topic, String receiver, String message,
                                  long timeStamp, HashMap countMap) {
        if (chattActivity.room.isSameTopic(topic) == false) {
            return;
        }

        try {

            // Read state is handled only in the foreground. With memoryCacheEnabled, the user's
            // own read-enter is answered with a read-here (sendCommand) and other users are
            // recorded. Without it, every sender is recorded and a read-here is sent.
            if (chattActivity.isForeground()) {

                if (AppConfig.memoryCacheEnabled) {
                    // userSecret identifies the user's own read-enter, so it must be non-null when
                    // this runs in the foreground with memoryCacheEnabled.
                    if (chattActivity.userSecret.equals(receiver)) {
                        chattActivity.mqttController.sendCommand(chattActivity.room.topic,
                                chattActivity.userSecret);
                    } else {
                        chattActivity.putReader(receiver, message);
                    }
                } else {
                    chattActivity.putReader(receiver, message);
                    chattActivity.mqttController.sendCommand(chattActivity.room.topic,
                            chattActivity.userSecret);
                }
            }

            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                AppLogger.log("ChattActivity",
                        "onReadEnterMessageArrived - handler, topic=" + topic
                                + ", senderId=" + receiver);
            }

            //메시지를 읽은 수를  업데이트 한다.
            if (timeStamp != 0 && countMap != null) {

                // memberCount caps each stored count, so no message shows more readers than the
                // room has members.
                int memberCount = chattActivity.getMemberCount();
                int countMapSize = countMap.size();

                // The scan walks from the newest message to the oldest and stops once every map
                // entry has been applied. For example, with countMap {A:3, B:7}, memberCount 5 and
                // A and B among the last rows, A gets 3 and B is capped to 5. countMapSize then
                // reaches 0 and the loop breaks.
                for (int i = chattActivity.messages.size() - 1; i >= 0; i--) {

                    if (countMapSize <= 0) {
                        break; //update finished
                    }

                    final ChattMessage chattText = (ChattMessage) chattActivity.messages.get(i);
                    // countMap is keyed by msgId. If an id matches no message, countMapSize never
                    // reaches 0 and the whole list is scanned.
                    final Integer equalizeCount = (Integer) countMap.get(chattText.msgId);
                    if (equalizeCount != null) {
                        chattText.count = equalizeCount;
                        if (chattText.count > memberCount) {
                            chattText.count = memberCount;
                        }
                        countMapSize--;
                    }
                }

                // The adapter is notified only on this path; a zero timestamp or a null map leaves
                // the counts unchanged.
                chattActivity.listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception here is logged and not rethrown, so updates made before it stay in
            // place.
            AppLogger.log("ChattActivity",
                    "onReadEnterMessageArrived - Exception=" + e.getMessage(), e);
        }

    }

    @Override
    public void onMessagesLoaded(ChattMessage[] inMessages) {
        //chat push handler
        try {
            boolean isChanage = false;
            // Each message in the batch is checked against the room's topic on its own, so a mixed
            // batch keeps only this room's messages.
            for (ChattMessage message : inMessages) {
                if (chattActivity.room.isSameTopic(message.topic) == false) {
                    continue;
                }

                // A message already in the list by msgId is never added twice. Only a newer
                // msgTime updates its time and sets state 1, so an older copy changes nothing.
                ChattMessage oldChattMessage = chattActivity.findMessageByMsgId(message.msgId);
                if (oldChattMessage != null) {
                    if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                        AppLogger.trace("ChattActivity",
                                "OnChatMessagesArrived - de-duplication"
                                        + " - message id=" + message.msgId);
                    }

                    if (message.msgTime > oldChattMessage.msgTime) {
                        chattActivity.updateMessageTimeAndState(message.msgId, message.msgTime, 1);
                        isChanage = true;
                    }

                } else {

                    if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                        AppLogger.log("ChattActivity",
                                "OnChatMessagesArrived - " + "topic=" + message.topic
                                        + ", " + "senderId=" + message.senderId + ", mMessageId="
                                        + message.msgId);
                    }

                    if (ExternalFileLogger.enabled) {
                        ExternalFileLogger.write(
                                "OnChatMessagesArrived - " + "topic=" + message.topic
                                        + ", senderId=" + message.senderId + ", mMessageId="
                                        + message.msgId);
                    }

                    // New messages are appended unsorted; the single sort below orders the whole
                    // batch at once.
                    chattActivity.messages.add(message);
                    isChanage = true;

                }
            }

            // The sort and redraw happen only if at least one message was added or updated.
            if (isChanage) {
                Collections.sort(chattActivity.messages, new ChattText());
                chattActivity.refreshList();
            }
        } catch (Exception e) {
            // Exceptions are logged only when debug or verbose logging is on; otherwise they are
            // swallowed silently.
            if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                AppLogger.log("ChattActivity",
                        "OnChatMessagesArrived - Exception=" + e.getMessage(), e);
            }
        }
    }
}
