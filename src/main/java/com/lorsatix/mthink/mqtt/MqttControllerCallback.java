/*
 * Receives the MQTT client's callbacks and routes them. On a lost connection it does nothing when
 * the service itself disconnected, and otherwise starts the watchdog so the connection can be
 * restored. Arrived messages and delivery completions are wrapped in tasks and queued on the
 * service's task runner instead of being handled inside the callback. The package-private context,
 * store and preferences fields are what the response handlers and tasks reach through their
 * controller reference.
 */
package com.lorsatix.mthink.mqtt;

import android.content.Context;

import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.http.HttpMethodRequestTask;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.logging.ExternalFileLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.store.TalkDataSet;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 *
 * {@link MqttControllerCallback} Class receives the callbacks of the "MQTT" client
 *
 * <ul>
 *      <li>Connection lost</li>
 *      <li>Message arrived from MQTT server</li>
 *      <li>Delivery complete</li>
 * </ul>
 *
 * @see MessageStatusListener
 * @see MqttActionType
 * @see MqttEventListener
 */
public class MqttControllerCallback implements MqttCallback {

    final MqttController service;
    Context context;
    TalkDataSet store;
    SyncDataController preferences;

    private HttpMethodRequestTask sendCallback;

    private ResultCallback feedHandler;
    ResultCallback pushStateHandler;

    public MqttControllerCallback(MqttController service, final Context content) {
        this.service = service;
        this.context = null;
        this.store = TalkDataSet.getInstance();
        this.preferences = null;
        this.sendCallback = null;
        // Both handlers keep a reference to this callback and read its context, store and
        // preferences through it.
        this.feedHandler = new MessageResponseHandler(MqttControllerCallback.this);
        this.pushStateHandler = new PushStateResponseHandler(MqttControllerCallback.this);
        this.context = content;
        // Must come after context is assigned, because the preferences instance is looked up with
        // it.
        this.preferences = SyncDataController.getInstance(context);
    }

    /**
     *  Connection is lost, reconnect unless the disconnect was requested here
     */
    @Override
    public void connectionLost(Throwable cause) {
        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.error("MQTTNController", "connectionLost - lost connection");
        }

        // [CASE]
        // I disconnect, so don't retry.
        try {
            // connectState is read at the moment of loss; any state other than DISCONNECT hands
            // reconnection to the watchdog.
            if (service.connectState == MqttActionType.DISCONNECT) {
                AppLogger.error("MQTTNController", "connectionLost - lost connection from me, so don't try reconnect !!!");
            }
            else {
                // let the watcher reconnect
                MQTTNServiceWatcher.enableWatchdog(context);
            }
        }
        catch (Exception e) {
            // Errors raised while deciding are logged and not rethrown to the client.
            AppLogger.info("MQTTNController", "connectionLost - Exception", e);
        }
    }

    /**
     *  Message has arrived
     */
    @Override
    public void messageArrived(final String topic, final MqttMessage message) {
        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.info("MQTTNController", "messageArrived - [MQTT] arrived message, topic=" + topic
                    + ", message=" + message.toString());
        }
        if (ExternalFileLogger.enabled) {
            ExternalFileLogger.write("messageArrived - [MQTT] arrived message, topic=" + topic
                    + ", message=" + message.toString());
        }

        // Messages with a null topic are dropped; all others become a MessageArrivedTask with
        // action code 1.
        if (topic != null) {
            MessageArrivedTask task = new MessageArrivedTask(MqttControllerCallback.this, 1, topic, message);
            service.taskRunner.enqueue(task);
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        // A delivery completion becomes a DeliveryCompleteTask with action code 3 on the same task
        // runner, so it is queued alongside arrived messages.
        DeliveryCompleteTask task = new DeliveryCompleteTask(MqttControllerCallback.this, 3, token);
        service.taskRunner.enqueue(task);
    }
}
