package com.lorsatix.mthink.mqtt.service;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.ConnectResultListener;
import com.lorsatix.mthink.mqtt.MqttActionType;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * Outcome of the connect started by ACTION_RECONNECT. The watcher's command is finished either way;
 * a failure first arms the watchdog so the connect is tried again after the back-off delay.
 */
class ReconnectCallback implements ConnectResultListener {

	final MQTTNServiceWatcher watcher;
	private final int startId;

	ReconnectCallback(MQTTNServiceWatcher watcher, int startId) {
		this.watcher = watcher;
		this.startId = startId;
	}

	@Override
	public void onConnectSuccess(final MqttActionType context, final IMqttToken token) {
		AppLogger.info("MQTTNServiceWatcher", "onStartCommand - [ACTION_RECONNECT] reconnect success");
		watcher.stopSelf(startId);
	}

	@Override
	public void onConnectFailure(final MqttActionType context, final IMqttToken token, final Throwable exception) {
		AppLogger.error("MQTTNServiceWatcher", "onStartCommand - [ACTION_RECONNECT] reconnect failure", exception);
		watcher.scheduleWatchdog(watcher.nextRetryDelay(false));
		watcher.stopSelf(startId);
	}
}
