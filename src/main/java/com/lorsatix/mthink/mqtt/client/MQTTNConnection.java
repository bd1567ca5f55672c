package com.lorsatix.mthink.mqtt.client;

import android.os.Bundle;

import com.lorsatix.mthink.mqtt.service.MQTTNService;
import com.lorsatix.mthink.mqtt.service.MQTTNServiceWatcher;
import com.lorsatix.mthink.mqtt.service.ServiceConstants;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * One Paho MQTT connection inside MQTTNService, known by its client handle. Every result and
 * every event (arrival, delivery, loss) goes back to the client as a status broadcast of the
 * service; arrived messages are first kept in the service's message store.
 */
public class MQTTNConnection implements MqttCallback {
    private static final String TAG = "MQTTNConnection";

    private final MQTTNService service;
    private final String serverURI;
    private final String clientId;
    private final String clientHandle;

    /**
     * Without a persistence from the caller, in-flight messages are kept in memory: the app keeps
     * its own unsent messages and sends them again after a reconnect.
     */
    private final MqttClientPersistence persistence;

    private StateClient myClient = null;

    /**
     * Options of the last connect, used again by reconnect().
     */
    private MqttConnectOptions connectOptions = null;

    /**
     * Set by disconnect, cleared by connect; reconnect() leaves a disconnected client alone.
     */
    private volatile boolean disconnected = true;

    /**
     * Activity token of each publish until its delivery is reported.
     */
    private final Map<IMqttDeliveryToken, String> sentTokens = new ConcurrentHashMap<IMqttDeliveryToken, String>();

    public MQTTNConnection(MQTTNService service, String serverURI, String clientId, MqttClientPersistence persistence, String clientHandle) {
        this.service = service;
        this.serverURI = serverURI;
        this.clientId = clientId;
        this.persistence = persistence != null ? persistence : new MemoryPersistence();
        this.clientHandle = clientHandle;
    }

    public void connect(MqttConnectOptions options, String invocationContext, String activityToken) {
        connectOptions = options;
        disconnected = false;
        Bundle resultBundle = createResultBundle(ServiceConstants.CONNECT_ACTION, invocationContext, activityToken);
        service.warn(TAG, "connect - serverURI=" + serverURI + ", clientId=" + clientId + ", cleanSession=" + options.isCleanSession());
        try {
            if (myClient == null) {
                myClient = new StateClient(serverURI, clientId, persistence);
                myClient.setCallback(this);
            }
            if (myClient.isConnected()) {
                // already connected: report success instead of Paho's "already connected" error
                service.broadcastStatus(clientHandle, Status.OK, resultBundle);
            }
            else {
                myClient.connect(options, invocationContext, new ActionListener(resultBundle, false));
            }
        }
        catch (Exception e) {
            broadcastFailure(resultBundle, e);
        }
    }

    /**
     * Connects again with the last options, unless the client was disconnected on purpose, is
     * connected or is already connecting. A failed attempt asks the watcher for a watchdog alarm.
     */
    public void reconnect() throws MqttException {
        if (myClient == null || connectOptions == null) {
            service.warn(TAG, "reconnect - never connected, clientHandle=" + clientHandle);
            return;
        }
        if (disconnected || myClient.isConnected() || myClient.isConnecting()) {
            service.warn(TAG, "reconnect - skipped, disconnected=" + disconnected + ", connected=" + myClient.isConnected());
            return;
        }
        service.warn(TAG, "reconnect - clientHandle=" + clientHandle);
        Bundle resultBundle = createResultBundle(ServiceConstants.CONNECT_ACTION, null, null);
        myClient.connect(connectOptions, null, new ActionListener(resultBundle, true));
    }

    public void close() {
        if (myClient == null) {
            return;
        }
        try {
            myClient.close();
        }
        catch (MqttException e) {
            service.error(TAG, "close - " + e.getMessage(), e);
        }
    }

    public void disconnect(String invocationContext, String activityToken) {
        disconnected = true;
        Bundle resultBundle = createResultBundle(ServiceConstants.DISCONNECT_ACTION, invocationContext, activityToken);
        if (!isConnected()) {
            broadcastFailure(resultBundle, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return;
        }
        try {
            myClient.disconnect(invocationContext, new ActionListener(resultBundle, false));
        }
        catch (MqttException e) {
            broadcastFailure(resultBundle, e);
        }
    }

    public void disconnect(long quiesceTimeout, String invocationContext, String activityToken) {
        disconnected = true;
        Bundle resultBundle = createResultBundle(ServiceConstants.DISCONNECT_ACTION, invocationContext, activityToken);
        if (!isConnected()) {
            broadcastFailure(resultBundle, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return;
        }
        try {
            myClient.disconnect(quiesceTimeout, invocationContext, new ActionListener(resultBundle, false));
        }
        catch (MqttException e) {
            broadcastFailure(resultBundle, e);
        }
    }

    public boolean isConnected() {
        return myClient != null && myClient.isConnected();
    }

    public boolean isConnecting() {
        return myClient != null && myClient.isConnecting();
    }

    /**
     * True also before the first connect, when no Paho client exists yet.
     */
    public boolean isDisconnected() {
        return myClient == null || myClient.isDisconnected();
    }

    public boolean isDisconnecting() {
        return myClient != null && myClient.isDisconnecting();
    }

    public boolean isClosed() {
        return myClient != null && myClient.isClosed();
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, String invocationContext, String activityToken) {
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        return publish(topic, message, invocationContext, activityToken);
    }

    /**
     * Returns null when the message is not sent; the failure is then broadcast as a SEND_ACTION
     * error.
     */
    public IMqttDeliveryToken publish(String topic, MqttMessage message, String invocationContext, String activityToken) {
        Bundle resultBundle = createResultBundle(ServiceConstants.SEND_ACTION, invocationContext, activityToken);
        if (!isConnected()) {
            broadcastFailure(resultBundle, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return null;
        }
        try {
            IMqttDeliveryToken token = myClient.publish(topic, message, invocationContext, new ActionListener(resultBundle, false));
            if (activityToken != null) {
                sentTokens.put(token, activityToken);
                if (token.isComplete() && token.getException() == null) {
                    // the delivery callback may have run before the token was kept
                    deliveryComplete(token);
                }
            }
            return token;
        }
        catch (MqttException e) {
            broadcastFailure(resultBundle, e);
            return null;
        }
    }

    public void subscribe(String topic, int qos, String invocationContext, String activityToken) {
        subscribe(new String[] { topic }, new int[] { qos }, invocationContext, activityToken);
    }

    public void subscribe(String[] topic, int[] qos, String invocationContext, String activityToken) {
        Bundle resultBundle = createResultBundle(ServiceConstants.SUBSCRIBE_ACTION, invocationContext, activityToken);
        if (!isConnected()) {
            broadcastFailure(resultBundle, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return;
        }
        try {
            myClient.subscribe(topic, qos, invocationContext, new ActionListener(resultBundle, false));
        }
        catch (MqttException e) {
            broadcastFailure(resultBundle, e);
        }
    }

    public void unsubscribe(String topic, String invocationContext, String activityToken) {
        unsubscribe(new String[] { topic }, invocationContext, activityToken);
    }

    public void unsubscribe(String[] topic, String invocationContext, String activityToken) {
        Bundle resultBundle = createResultBundle(ServiceConstants.UNSUBSCRIBE_ACTION, invocationContext, activityToken);
        if (!isConnected()) {
            broadcastFailure(resultBundle, new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return;
        }
        try {
            myClient.unsubscribe(topic, invocationContext, new ActionListener(resultBundle, false));
        }
        catch (MqttException e) {
            broadcastFailure(resultBundle, e);
        }
    }

    public IMqttDeliveryToken[] getPendingDeliveryTokens() {
        if (myClient == null) {
            return new IMqttDeliveryToken[0];
        }
        return myClient.getPendingDeliveryTokens();
    }

    /**
     * The network or background data is gone: a connected client drops its socket at once, without
     * a DISCONNECT packet, and the client hears of it as a lost connection. It is not marked as
     * disconnected, so reconnect() brings it back.
     */
    public void offline() {
        if (!isConnected()) {
            return;
        }
        service.warn(TAG, "offline - clientHandle=" + clientHandle);
        try {
            myClient.disconnectForcibly(0, 0, false);
        }
        catch (MqttException e) {
            service.error(TAG, "offline - " + e.getMessage(), e);
        }
        connectionLost(new MqttException(MqttException.REASON_CODE_CONNECTION_LOST));
    }

    @Override
    public void connectionLost(Throwable cause) {
        service.warn(TAG, "connectionLost - clientHandle=" + clientHandle + ", cause=" + cause);
        Bundle dataBundle = new Bundle();
        dataBundle.putString(ServiceConstants.CALLBACK_ACTION, ServiceConstants.CONNECTION_LOST_ACTION);
        if (cause != null) {
            dataBundle.putString(ServiceConstants.CALLBACK_MESSAGE, cause.getMessage());
            dataBundle.putSerializable(ServiceConstants.CALLBACK_EXCEPTION, cause);
        }
        service.broadcastStatus(clientHandle, Status.OK, dataBundle);
    }

    /**
     * The message is stored before this returns, so Paho acknowledges it only once it is kept;
     * the client takes it from the store when the broadcast arrives.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        service.messageStore.storeArrived(clientHandle, topic, message);
        Bundle dataBundle = new Bundle();
        dataBundle.putString(ServiceConstants.CALLBACK_ACTION, ServiceConstants.MESSAGE_ARRIVED_ACTION);
        service.broadcastStatus(clientHandle, Status.OK, dataBundle);
    }

    /**
     * Publishes made without an activity token (resent by Paho itself) are not reported.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        String activityToken = sentTokens.remove(token);
        if (activityToken == null) {
            return;
        }
        Bundle dataBundle = new Bundle();
        dataBundle.putString(ServiceConstants.CALLBACK_ACTION, ServiceConstants.MESSAGE_DELIVERED_ACTION);
        dataBundle.putString(ServiceConstants.CALLBACK_ACTIVITY_TOKEN, activityToken);
        service.broadcastStatus(clientHandle, Status.OK, dataBundle);
    }

    private Bundle createResultBundle(String action, String invocationContext, String activityToken) {
        Bundle resultBundle = new Bundle();
        resultBundle.putString(ServiceConstants.CALLBACK_ACTION, action);
        resultBundle.putString(ServiceConstants.CALLBACK_ACTIVITY_TOKEN, activityToken);
        resultBundle.putString(ServiceConstants.CALLBACK_INVOCATION_CONTEXT, invocationContext);
        return resultBundle;
    }

    private void broadcastFailure(Bundle resultBundle, Throwable exception) {
        service.error(TAG, resultBundle.getString(ServiceConstants.CALLBACK_ACTION) + " failed - " + exception.getMessage(),
                exception instanceof Exception ? (Exception) exception : new Exception(exception));
        resultBundle.putString(ServiceConstants.CALLBACK_MESSAGE, exception.getMessage());
        resultBundle.putSerializable(ServiceConstants.CALLBACK_EXCEPTION, exception);
        service.broadcastStatus(clientHandle, Status.ERROR, resultBundle);
    }

    /**
     * Broadcasts the result of one Paho action with its bundle.
     */
    private class ActionListener implements IMqttActionListener {
        private final Bundle resultBundle;
        private final boolean reconnecting;

        ActionListener(Bundle resultBundle, boolean reconnecting) {
            this.resultBundle = resultBundle;
            this.reconnecting = reconnecting;
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            service.broadcastStatus(clientHandle, Status.OK, resultBundle);
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            broadcastFailure(resultBundle, exception);
            if (reconnecting) {
                // a failed automatic reconnect still leaves a retry scheduled
                MQTTNServiceWatcher.enableWatchdog(service);
            }
        }
    }

    /**
     * Paho client that also reports the connection states Paho keeps in its protected comms.
     */
    private static class StateClient extends MqttAsyncClient {
        StateClient(String serverURI, String clientId, MqttClientPersistence persistence) throws MqttException {
            super(serverURI, clientId, persistence);
        }

        boolean isConnecting() {
            return comms.isConnecting();
        }

        boolean isDisconnected() {
            return comms.isDisconnected();
        }

        boolean isDisconnecting() {
            return comms.isDisconnecting();
        }

        boolean isClosed() {
            return comms.isClosed();
        }
    }
}
