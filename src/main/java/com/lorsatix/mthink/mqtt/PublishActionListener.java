/*
 * Wraps a caller's publish listener for a chat message send. Success is passed straight through.
 * On failure it may set the stored chat message's state to 2, drops the pending request from the
 * controller's map, logs the cause and then forwards the failure to the caller.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.logging.AppLogger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;

class PublishActionListener
		implements IMqttActionListener {
	private final IMqttActionListener callback;
	private final PendingMessage message;
	private final com.lorsatix.mthink.store.ChattMessage store;
	final SendChatMessageTask controller;

	PublishActionListener( SendChatMessageTask controller, IMqttActionListener callback, com.lorsatix.mthink.store.ChattMessage store, PendingMessage message ) {
		this.controller = controller;
		this.callback = callback;
		this.store = store;
		this.message = message;
	}

	@Override
	public void onSuccess( IMqttToken asyncActionToken ) {
		if( null != this.callback ) {
			this.callback.onSuccess( asyncActionToken );
		}
	}

	@Override
	public void onFailure( IMqttToken asyncActionToken, Throwable exception ) {
		try {
			if (asyncActionToken.getMessageId() == 0) {
				// No message id was assigned yet; update the stored message state
				this.store.setMsgState( 2 );
			}

			// Removal by id happens whether or not the client assigned a message id, so a failed
			// send is no longer tracked as pending.
			this.controller.controller.pendingRequests.remove( this.message.messageId );

			// The token's own exception supplies the reason code when present; the exception
			// argument is still logged as the cause in both branches.
			MqttException ex = asyncActionToken.getException();

			if( null != ex ) {
				AppLogger.error( "MQTTNController", "onFailure - [PUBLISH] sendChatMessage - reasonCode = " + ex.getReasonCode(), exception );
			}
			else {
				AppLogger.error( "MQTTNController", "onFailure - [PUBLISH] sendChatMessage - Exception", exception );
			}
		}
		catch( Exception ex ) {
			AppLogger.error( "MQTTNController", "onFailure - [PUBLISH] sendChatMessage - Exception=" + ex.getMessage(), ex );
		}

		// Kept outside the try so the caller is told of the failure even when the bookkeeping
		// above throws.
		if(null != this.callback) {
			this.callback.onFailure( asyncActionToken, exception );
		}
	}
}
