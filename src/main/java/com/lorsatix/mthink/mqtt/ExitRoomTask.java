/*
 * Builds a leave message for a room, encodes it with the user cache, records it as pending under a
 * new message id and publishes it to the target topic with the caller's listener. The pending
 * entry is stored in the controller's map before publishing and is also attached to the delivery
 * token, so the request can be found either by id or from the token.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class ExitRoomTask extends MqttJob {
	private final String roomId;
	private final String content;
	private final String target;
	private final IMqttActionListener listener;
	final MqttController controller;

	ExitRoomTask( MqttController controller, int type, String roomId, String content, String target, IMqttActionListener listener ) {
		super( type );
		this.controller = controller;
		this.roomId = roomId;
		this.content = content;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public void execute() {
		try {
			String messageId = com.lorsatix.mthink.filter.TextFormatter.createMessageId( com.lorsatix.mthink.environment.SessionConfig.getServerAddress() );
			// Integer.valueOf throws NumberFormatException when roomId is null or not a decimal
			// integer; the catch below only logs it, so nothing is stored or published in that
			// case.
			com.lorsatix.mthink.mqtt.payload.LeaveMessage actualPayload = new com.lorsatix.mthink.mqtt.payload.LeaveMessage( Integer.valueOf( this.roomId ), messageId, this.content );
			byte[] payload = this.controller.userCache.encode( actualPayload );
			PendingMessage message = new PendingMessage( this.target, 5, messageId, actualPayload.getTimestamp(), payload );
			this.controller.pendingRequests.put( message.messageId, message );

			IMqttDeliveryToken token = this.controller.publishWithListener( this.target, message.payload, this.listener );

			token.setUserContext( message );
		}
		catch( Exception ex ) {
			AppLogger.error( "MQTTNController", "sendExitRoomMessage - MqttException - exception=" + ex.getMessage(), ex );
		}
	}
}
