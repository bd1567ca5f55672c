/*
 * Receives connection and chat events from the MQTT layer. In the shown code each call comes from
 * a Notify runnable that holds the lock on the controller's connectionListeners list for the whole
 * loop, so an implementation that blocks holds up every other listener and any code waiting on
 * that lock.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattRoom;

import java.util.HashMap;

public interface MqttEventListener {

	/**
	 * Called by NotifyConnectedRunnable after a successful connect.
	 */
	public void onConnected();

	public void onNotice(final String messageId, final String content);
	
	public void onTopicEvent(final String topic, final String messageId, final String content);

	public void onPropertiesEvent( //
											   final String topic, final String messageId, final String publisherId, //
											   final long timeStamp, //
											   final HashMap properties);

	public void onMediaMessageText(final String topic, final String messageId, final ChattRoom chattRoom, final String fileId);

	public void onMediaMessage(final String topic, final String messageId, final ChattRoom chattRoom, final ChattMessage message);

    public void onTextMessage(final String topic, final String messageId, final long timeStamp, final String message);

    public void onFileMessage(final String topic, final String messageId, final long timeStamp, final ChattRoom chattRoom);

	/**
	 * topic is the room's own topic field, as NotifyChatMessageRunnable passes it.
	 */
	public void onChatMessage(final String topic, final ChattRoom chattRoom);

	public void onChatMessageRecord(final String topic, final ChattRoom chattRoom, final ChattMessage chattMessage);

	/**
	 * state carries the delivered message's type, for example 1 after a chat message is
	 * acknowledged.
	 */
	public void onStateChanged(final String topic, final int state, final String messageId);

	public void onMessageArrived( //
										 final String topic, //
										 final int senderId, final String senderNickname, final String messageId, //
										 long timeStamp);

	/**
	 * Receives the enter time from an acknowledged read-enter, or state 6 with time 0 from
	 * NotifyStateChangeRunnable.
	 */
	public void onStateChangedWithTime(final String topic, final int state, final long readTime);

	public void onMessagesLoaded(final ChattMessage[] chattMessages);

}
