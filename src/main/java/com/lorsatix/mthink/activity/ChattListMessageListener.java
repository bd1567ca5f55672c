package com.lorsatix.mthink.activity;

import android.content.res.Resources;

import java.util.Collections;
import java.util.HashMap;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttEventListener;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;

// MQTT Message 리스너
class ChattListMessageListener implements MqttEventListener {
    /**
     * Every handler that changes a room updates fragment.rooms and then notifies fragment.adapter;
     * exceptions are logged and never passed back to the MQTT caller.
     */
    final ChattListFragment fragment;

    ChattListMessageListener(ChattListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onNotice(String topic, String content) {
    }

    @Override
    public void onMessageArrived(String topic, int msgType, String sender, String content, long msgTime) {
        try {
            Resources resources = fragment.activity.getResources();
            ChattRoom room = fragment.findRoom(topic);
            if (room != null) {
                String lastMessage = content;
                // Types 2 and 3 show a fixed summary string instead of the content, and type 4
                // parses the content as a file. Any other type shows the content as it is.
                switch (msgType) {
                    case 2:
                        // lastMessage에 저장할 summary
                        lastMessage = resources.getString(StringResourceIds.chatt_zoon_summary_photo);
                        break;
                    case 3:
                        lastMessage = resources.getString(StringResourceIds.chatt_zoon_summary_video);
                        break;
                    case 4:
                        ChattFile file = new ChattFile();
                        file.parseContent(content);
                        // file의 previewText가 정의된 경우에만 텍스트 내용이 보이도록 한다.
                        if (file.hasPreviewText()) {
                            // Line breaks are turned into spaces, so the one-line preview shows
                            // the text and not just its first line.
                            lastMessage = file.previewText.replaceAll("\n", " ");
                        } else {
                            lastMessage = resources.getString(StringResourceIds.chatt_zoon_summary_file);
                        }
                        break;
                }
                room.lastMessage = lastMessage;
                room.lastMessageTime = msgTime;
                // 마지막 메시지의 시간순으로 소팅하며 첫번째 표시(최근시간)
                Collections.sort(fragment.rooms, new ChattRoom());
                // Notify only after sorting, so that rows rebind in the new order.
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.log("ChattListFragment", "OnChatMessageEchoed - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onMessagesLoaded(ChattMessage[] messages) {
        // Only the newest message of the batch updates its room. An empty array leaves latest null
        // and changes nothing. Because the test is a strict <, the first of several equal times
        // wins.
        try {
            // find latest message
            ChattMessage latest = null;
            for (ChattMessage item : messages) {
                if (latest == null || latest.msgTime < item.msgTime) {
                    latest = item;
                }
            }
            // A message without a topic cannot be matched to a room.
            if (latest != null && latest.topic != null) {
                // check if chatt room
                ChattRoom room = fragment.findRoom(latest.topic);
                if (room != null) {
                    room.lastMessage = latest.getSummary();
                    room.lastMessageTime = latest.msgTime;
                    // 마지막 메시지의 시간순으로 소팅하며 첫번째 표시(최근시간)
                    Collections.sort(fragment.rooms, new ChattRoom());
                    fragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            AppLogger.log("ChattListFragment", "OnChatMessagesArrived - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onPropertiesEvent(String topic, String text, String text2, long sendTime, HashMap params) {
    }

    @Override
    public void onTopicEvent(String topic, String event, String senderName) {
    }

    @Override
    public void onChatMessageRecord(String senderName, ChattRoom room, ChattMessage message) {
        // senderName is used as the room topic. A known room gets its summary updated and the list
        // re-sorted. An unknown room is inserted at index 0 as the newest.
        try {
            if (AppLogger.enabled)
                AppLogger.log("ChattListFragment", "OnNoticeInviteRoomArrived - handler, topic="
                        + senderName + ", message=" + message.getSummary());

            // check already exists in the chat-room list.
            ChattRoom find = fragment.findRoom(senderName);
            if (find != null) {
                find.lastMessage = message.getSummary();
                find.lastMessageTime = message.msgTime;
                // 마지막 메시지의 시간순으로 소팅하며 첫번째 표시(최근시간)
                Collections.sort(fragment.rooms, new ChattRoom());
            } else {
                room.lastMessage = message.getSummary();
                room.lastMessageTime = message.msgTime;
                // 새로운 채팅방의 초대 메시지가 도착한 상태이면 상세 정보가 포함된 새로운 채팅방정보를 목록의 첫번째에 추가(최신)
                fragment.rooms.add(0, room);
            }
            fragment.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            AppLogger.log("ChattListFragment", "OnNoticeInviteRoomArrived - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onChatMessage(String topic, ChattRoom room) {
        // remove the room from the list if it is there.
        ChattRoom find = fragment.findRoom(room.topic);
        if (find != null) {
            fragment.rooms.remove(find);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMediaMessage(String senderName, String theName, ChattRoom outgoingName, ChattMessage theTime) {
        try {
            if (AppLogger.enabled)
                AppLogger.log("ChattListFragment", "OnNoticeExitRoomArrived - topic="
                        + senderName + ", message=" + theTime.getSummary());

            ChattRoom find = fragment.findRoom(senderName);
            if (find != null) {
                // When a room snapshot is given, its member list replaces the current one.
                // Otherwise only the sender is removed, found by senderId.
                if (outgoingName != null)
                    find.setMembers(outgoingName.getMembers());
                else
                    find.removeMemberByName(theTime.senderId);

                find.lastMessage = theTime.getSummary();
                find.lastMessageTime = theTime.msgTime;
                // 마지막 메시지의 시간순으로 소팅하며 첫번째 표시(최근시간)
                Collections.sort(fragment.rooms, new ChattRoom());
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.log("ChattListFragment", "OnNoticeExitRoomArrived - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onStateChangedWithTime(String senderName, int messageId, long sendTime) {
        if (AppLogger.enabled)
            AppLogger.log("ChattListFragment", "onReadMessageComplete - topic=" + senderName);
        // Only rebinds. Each row reads its unread count from accountStore when it is bound, so the
        // new state shows on rebind.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFileMessage(String senderName, String theName, long outgoingName, ChattRoom theTime) {
        // The invite of a one-to-one room carries no message. A room that is not listed yet, such
        // as one the user has just started, is added first, as the newest. It is listed as read
        // from the store: the given room goes on to onFolderUpdated, whose setMembers would
        // otherwise clear the very list it copies.
        if (fragment.findRoom(senderName) == null) {
            fragment.rooms.add(0, fragment.channelStore.getChatRoom(senderName));
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMediaMessageText(String senderName, String theName, ChattRoom outgoingName, String theTime) {
    }

    @Override
    public void onStateChanged(String senderName, int messageId, String message) {
    }

    @Override
    public void onTextMessage(String senderName, String theName, long outgoingName, String theTime) {
    }
}
