/*
 * Sends an invite for a user: it creates a message id from the server address, builds and encodes
 * an invite payload, registers the result as a pending request with type code 3, then publishes it
 * with the caller's listener. The stored PendingMessage is also set as the token's user context,
 * so delivery callbacks can reach the same object.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.job.MqttJob;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

class InviteUserTask extends MqttJob {
	private final String userId;
	private final String content;
	private final String target;
	private final IMqttActionListener listener;
	final MqttController controller;

	InviteUserTask( MqttController controller, int type, String userId, String content, String target, IMqttActionListener listener ) {
		super( type );
		this.controller = controller;
		this.userId = userId;
		this.content = content;
		this.target = target;
		this.listener = listener;
	}

	@Override
	public void execute() {
		try {
			String messageId = com.lorsatix.mthink.filter.TextFormatter.createMessageId( com.lorsatix.mthink.environment.SessionConfig.getServerAddress() );
			// userId must parse as a decimal int; otherwise the NumberFormatException is caught
			// below and only logged, and nothing is stored or sent.
			com.lorsatix.mthink.mqtt.payload.InviteMessage actualPayload = new com.lorsatix.mthink.mqtt.payload.InviteMessage( Integer.valueOf( this.userId ), messageId, this.content );
			byte[] payload = this.controller.userCache.encode( actualPayload );

			PendingMessage message = new PendingMessage( this.target, 3, messageId, actualPayload.getTimestamp(), payload );
			this.controller.pendingRequests.put( message.messageId, message );

			// Send real message out
			IMqttDeliveryToken token = this.controller.publishWithListener( this.target, message.payload, this.listener );

			// Set the user context so that the message can be retrieved for this request
			token.setUserContext( message );
		}
		catch( Exception ex ) {
			// Errors are not rethrown, so whoever runs this job never sees a failed invite; only
			// the log records it.
			AppLogger.error( "MQTTNController", "sendInviteUserMessage - MqttException - exception=" + ex.getMessage(), ex );
		}
	}
}
