/*
 * Callback pair for one connect attempt: MqttConnectListener calls one of these, passing its
 * action type, then clears controller.connectCallback.
 */
package com.lorsatix.mthink.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttToken;

public interface ConnectResultListener {
	
	public void onConnectSuccess(final MqttActionType context, final IMqttToken token);
	
	public void onConnectFailure(final MqttActionType context, final IMqttToken token, final Throwable exception);
	
}
