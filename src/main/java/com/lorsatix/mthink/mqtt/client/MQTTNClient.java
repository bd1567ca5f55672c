package com.lorsatix.mthink.mqtt.client;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.service.MQTTNService;
import com.lorsatix.mthink.mqtt.service.ServiceBinder;
import com.lorsatix.mthink.mqtt.service.ServiceConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT client of the app. It starts and binds MQTTNService, lets the service hold the Paho
 * connection for (serverURI, clientId), and turns the service's status broadcasts back into token
 * results and MqttCallback calls, which run on the main thread.
 */
public class MQTTNClient extends BroadcastReceiver {
    private static final String TAG = "MQTTNClient";

    private final Context context;
    private final String serverURI;
    private final String clientId;

    private volatile MqttCallback callback = null;

    private volatile MQTTNService service = null;
    private final ClientServiceConnection serviceConnection = new ClientServiceConnection();
    private boolean bindPending = false;
    private boolean receiverRegistered = false;

    /**
     * Handle of the connection in the service, set by the first connect that reaches the service;
     * broadcasts about other handles are ignored.
     */
    private volatile String clientHandle = null;

    /**
     * Whether the service holds the connection: false before the first connect and after a
     * disconnect, which drops it from the service.
     */
    private volatile boolean handleActive = false;

    /**
     * A connect asked for while the service is still being bound.
     */
    private MqttConnectOptions pendingOptions = null;
    private String pendingConnectToken = null;

    /**
     * Tokens of the actions in progress, keyed by the activity token sent with the action.
     */
    private final Map<String, MQTTNToken> tokens = new ConcurrentHashMap<String, MQTTNToken>();
    private final AtomicInteger tokenNumber = new AtomicInteger();

    public MQTTNClient(Context context, String serverURI, String clientId) {
        this.context = context;
        this.serverURI = serverURI;
        this.clientId = clientId;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * A null callback stops the calls; messages that arrive meanwhile stay in the service's store.
     */
    public void setCallback(MqttCallback callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        MQTTNService mqttService = service;
        return mqttService != null && handleActive && mqttService.isConnected(clientHandle);
    }

    /**
     * Also true while the service is being bound for a connect.
     */
    public boolean isConnecting() {
        MQTTNService mqttService = service;
        if (mqttService == null || !handleActive) {
            synchronized (this) {
                return bindPending && pendingOptions != null;
            }
        }
        return mqttService.isConnecting(clientHandle);
    }

    /**
     * Starts and binds the service on first use; the connect itself is made once the service is
     * bound. The result goes to the listener on the main thread.
     */
    public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener listener) throws MqttException {
        MQTTNToken token = new MQTTNToken(userContext, listener, null);
        String activityToken = storeToken(token);
        MQTTNService mqttService = service;
        if (mqttService != null) {
            doConnect(mqttService, options, activityToken);
            return token;
        }
        synchronized (this) {
            mqttService = service;
            if (mqttService != null) {
                doConnect(mqttService, options, activityToken);
                return token;
            }
            if (pendingConnectToken != null) {
                // an earlier connect still waiting for the service is replaced by this one
                MQTTNToken replaced = tokens.remove(pendingConnectToken);
                if (replaced != null) {
                    replaced.notifyFailure(new MqttException(MqttException.REASON_CODE_CONNECT_IN_PROGRESS));
                }
            }
            pendingOptions = options;
            pendingConnectToken = activityToken;
            registerReceiver();
            if (!bindPending) {
                context.startService(new Intent(context, MQTTNService.class));
                Intent bindIntent = new Intent(context, MQTTNService.class);
                bindIntent.putExtra(ServiceConstants.ACTIVITY_TOKEN, clientId);
                if (!context.bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    pendingOptions = null;
                    pendingConnectToken = null;
                    tokens.remove(activityToken);
                    // a refused bind is released as well; the next connect binds again
                    context.unbindService(serviceConnection);
                    throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
                }
                bindPending = true;
            }
        }
        return token;
    }

    /**
     * Disconnects and drops the connection from the service; a later connect creates it again.
     */
    public IMqttToken disconnect() {
        MQTTNToken token = new MQTTNToken(null, null, null);
        MQTTNService mqttService = service;
        if (mqttService == null || !handleActive) {
            token.notifyFailure(new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED));
            return token;
        }
        String activityToken = storeToken(token);
        handleActive = false;
        mqttService.disconnect2(clientHandle, null, activityToken);
        return token;
    }

    /**
     * Unregisters the receiver and unbinds the service, for a client that is not used again.
     */
    public synchronized void close() {
        if (receiverRegistered) {
            context.unregisterReceiver(this);
            receiverRegistered = false;
        }
        if (service != null || bindPending) {
            context.unbindService(serviceConnection);
            service = null;
            bindPending = false;
        }
    }

    public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained, Object userContext, IMqttActionListener listener) throws MqttException {
        MqttMessage message = new MqttMessage(payload);
        message.setQos(qos);
        message.setRetained(retained);
        return publish(topic, message, userContext, listener);
    }

    public IMqttDeliveryToken publish(String topic, MqttMessage message) throws MqttException {
        return publish(topic, message, null, null);
    }

    /**
     * Throws REASON_CODE_CLIENT_NOT_CONNECTED while no connection exists in the service; a send
     * that fails later is reported to the listener.
     */
    private IMqttDeliveryToken publish(String topic, MqttMessage message, Object userContext, IMqttActionListener listener) throws MqttException {
        MQTTNService mqttService = service;
        if (mqttService == null || !handleActive) {
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        MQTTNToken token = new MQTTNToken(userContext, listener, message);
        // stored before the call, because the service may broadcast the result before it returns
        String activityToken = storeToken(token);
        try {
            token.setDelegate(mqttService.publish3(clientHandle, topic, message, null, activityToken));
        }
        catch (IllegalArgumentException e) {
            // the service no longer knows the handle
            tokens.remove(activityToken);
            throw new MqttException(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED);
        }
        return token;
    }

    private String storeToken(MQTTNToken token) {
        String activityToken = String.valueOf(tokenNumber.incrementAndGet());
        tokens.put(activityToken, token);
        return activityToken;
    }

    private void doConnect(MQTTNService mqttService, MqttConnectOptions options, String activityToken) {
        if (!handleActive) {
            clientHandle = mqttService.createClient(serverURI, clientId, context.getPackageName(), null);
            handleActive = true;
        }
        mqttService.connect2(clientHandle, options, null, activityToken);
    }

    private void registerReceiver() {
        if (receiverRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter(ServiceConstants.BROADCAST_ACTION);
        // the service broadcasts from this app only, so the receiver is not exported; before
        // API 33 it takes only senders that hold the app's signature permission
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            context.registerReceiver(this, filter, ServiceConstants.BROADCAST_PERMISSION, null);
        }
        receiverRegistered = true;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        String handle = intent.getStringExtra(ServiceConstants.CLIENT_HANDLE);
        if (handle == null || !handle.equals(clientHandle)) {
            // another client's connection
            return;
        }
        String action = intent.getStringExtra(ServiceConstants.CALLBACK_ACTION);
        Status status = (Status) intent.getSerializableExtra(ServiceConstants.CALLBACK_STATUS);
        String activityToken = intent.getStringExtra(ServiceConstants.CALLBACK_ACTIVITY_TOKEN);
        if (AppLogger.enabled)
            AppLogger.debug(TAG, "onReceive - action=" + action + ", status=" + status + ", activityToken=" + activityToken);

        if (ServiceConstants.MESSAGE_ARRIVED_ACTION.equals(action)) {
            deliverArrived();
        }
        else if (ServiceConstants.MESSAGE_DELIVERED_ACTION.equals(action)) {
            messageDelivered(activityToken);
        }
        else if (ServiceConstants.CONNECTION_LOST_ACTION.equals(action)) {
            MqttCallback mqttCallback = callback;
            if (mqttCallback != null) {
                mqttCallback.connectionLost((Throwable) intent.getSerializableExtra(ServiceConstants.CALLBACK_EXCEPTION));
            }
        }
        else if (ServiceConstants.SEND_ACTION.equals(action)) {
            MQTTNToken token = activityToken != null ? tokens.get(activityToken) : null;
            if (token != null) {
                // a publish stays until both its result and its delivery are known
                if (status != Status.OK || token.delivered) {
                    tokens.remove(activityToken);
                }
                completeToken(token, status, intent);
            }
        }
        else if (ServiceConstants.CONNECT_ACTION.equals(action)
                || ServiceConstants.DISCONNECT_ACTION.equals(action)
                || ServiceConstants.SUBSCRIBE_ACTION.equals(action)
                || ServiceConstants.UNSUBSCRIBE_ACTION.equals(action)) {
            MQTTNToken token = activityToken != null ? tokens.remove(activityToken) : null;
            if (token != null) {
                completeToken(token, status, intent);
            }
            if (ServiceConstants.CONNECT_ACTION.equals(action) && status == Status.OK) {
                // messages kept while no client took them
                deliverArrived();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void completeToken(MQTTNToken token, Status status, Intent intent) {
        if (status == Status.OK) {
            token.notifyComplete();
        }
        else {
            Throwable exception = (Throwable) intent.getSerializableExtra(ServiceConstants.CALLBACK_EXCEPTION);
            if (exception == null) {
                exception = new MqttException(MqttException.REASON_CODE_UNEXPECTED_ERROR);
            }
            token.notifyFailure(exception);
        }
    }

    private void messageDelivered(String activityToken) {
        MQTTNToken token = activityToken != null ? tokens.get(activityToken) : null;
        if (token == null) {
            return;
        }
        token.delivered = true;
        if (token.isComplete()) {
            tokens.remove(activityToken);
        }
        MqttCallback mqttCallback = callback;
        if (mqttCallback != null) {
            mqttCallback.deliveryComplete(token);
        }
    }

    /**
     * Hands every stored message of this connection to the callback, oldest first, and discards
     * each one the callback took. Without a callback the messages stay stored.
     */
    private void deliverArrived() {
        MQTTNService mqttService = service;
        String handle = clientHandle;
        if (mqttService == null || handle == null || callback == null) {
            return;
        }
        Iterator<MQTTNMessageStore.StoredMessage> messages = mqttService.messageStore.getAllArrivedMessages(handle);
        while (messages.hasNext()) {
            MQTTNMessageStore.StoredMessage stored = messages.next();
            MqttCallback mqttCallback = callback;
            if (mqttCallback == null) {
                return;
            }
            try {
                mqttCallback.messageArrived(stored.getTopic(), stored.getMessage());
            }
            catch (Exception e) {
                // not discarded: the message is offered again with the next arrival or connect
                AppLogger.error(TAG, "deliverArrived - Exception=" + e.getMessage(), e);
                continue;
            }
            if (mqttService.discardArrivedMessage(handle, stored.getMessageId()) != Status.OK) {
                AppLogger.error(TAG, "deliverArrived - discard failed, id=" + stored.getMessageId());
            }
        }
    }

    /**
     * Receives the service once bound and makes the connect that waited for it.
     */
    private class ClientServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MQTTNService mqttService = ((ServiceBinder) binder).getService();
            MqttConnectOptions options;
            String activityToken;
            synchronized (MQTTNClient.this) {
                service = mqttService;
                bindPending = false;
                options = pendingOptions;
                activityToken = pendingConnectToken;
                pendingOptions = null;
                pendingConnectToken = null;
            }
            if (options == null) {
                return;
            }
            try {
                doConnect(mqttService, options, activityToken);
            }
            catch (Exception e) {
                AppLogger.error(TAG, "onServiceConnected - connect Exception=" + e.getMessage(), e);
                MQTTNToken token = tokens.remove(activityToken);
                if (token != null) {
                    token.notifyFailure(e);
                }
            }
        }

        /**
         * The service is gone, and with it the connection; the next connect binds it again.
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (MQTTNClient.this) {
                service = null;
                handleActive = false;
            }
        }
    }
}
