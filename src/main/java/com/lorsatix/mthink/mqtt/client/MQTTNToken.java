package com.lorsatix.mthink.mqtt.client;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttAsyncClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.internal.wire.MqttWireMessage;

/**
 * Token that MQTTNClient hands out for an action it passes to MQTTNService. It completes when the
 * service broadcasts the action's result; the Paho token of a publish, once known, answers the
 * message id and the other protocol details.
 */
class MQTTNToken implements IMqttDeliveryToken {
    private final MqttMessage message;
    private volatile Object userContext;
    private volatile IMqttActionListener listener;
    private volatile IMqttToken delegate = null;

    private boolean complete = false;
    private MqttException exception = null;

    /**
     * Set when the delivery of a publish has been reported.
     */
    volatile boolean delivered = false;

    MQTTNToken(Object userContext, IMqttActionListener listener, MqttMessage message) {
        this.userContext = userContext;
        this.listener = listener;
        this.message = message;
    }

    void setDelegate(IMqttToken delegate) {
        this.delegate = delegate;
    }

    /**
     * Completes the token and calls the listener's onSuccess.
     */
    void notifyComplete() {
        synchronized (this) {
            complete = true;
            notifyAll();
        }
        IMqttActionListener callback = listener;
        if (callback != null) {
            callback.onSuccess(this);
        }
    }

    /**
     * Completes the token with the failure and calls the listener's onFailure.
     */
    void notifyFailure(Throwable cause) {
        synchronized (this) {
            complete = true;
            if (cause instanceof MqttException) {
                exception = (MqttException) cause;
            }
            else {
                exception = new MqttException(cause);
            }
            notifyAll();
        }
        IMqttActionListener callback = listener;
        if (callback != null) {
            callback.onFailure(this, cause);
        }
    }

    @Override
    public void waitForCompletion() throws MqttException {
        synchronized (this) {
            while (!complete) {
                try {
                    wait();
                }
                catch (InterruptedException e) {
                    throw new MqttException(e);
                }
            }
            if (exception != null) {
                throw exception;
            }
        }
    }

    /**
     * A negative timeout waits without limit, like Paho's tokens; a token still incomplete after
     * the timeout throws REASON_CODE_CLIENT_TIMEOUT.
     */
    @Override
    public void waitForCompletion(long timeout) throws MqttException {
        if (timeout < 0) {
            waitForCompletion();
            return;
        }
        synchronized (this) {
            long end = System.currentTimeMillis() + timeout;
            long left = timeout;
            while (!complete && left > 0) {
                try {
                    wait(left);
                }
                catch (InterruptedException e) {
                    throw new MqttException(e);
                }
                left = end - System.currentTimeMillis();
            }
            if (!complete) {
                throw new MqttException(MqttException.REASON_CODE_CLIENT_TIMEOUT);
            }
            if (exception != null) {
                throw exception;
            }
        }
    }

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    @Override
    public synchronized MqttException getException() {
        return exception;
    }

    @Override
    public void setActionCallback(IMqttActionListener listener) {
        this.listener = listener;
    }

    @Override
    public IMqttActionListener getActionCallback() {
        return listener;
    }

    @Override
    public IMqttAsyncClient getClient() {
        IMqttToken token = delegate;
        return token != null ? token.getClient() : null;
    }

    @Override
    public String[] getTopics() {
        IMqttToken token = delegate;
        return token != null ? token.getTopics() : null;
    }

    @Override
    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    @Override
    public Object getUserContext() {
        return userContext;
    }

    /**
     * 0 while no Paho token exists, that is when the message was never handed to Paho.
     */
    @Override
    public int getMessageId() {
        IMqttToken token = delegate;
        return token != null ? token.getMessageId() : 0;
    }

    @Override
    public int[] getGrantedQos() {
        IMqttToken token = delegate;
        return token != null ? token.getGrantedQos() : null;
    }

    @Override
    public boolean getSessionPresent() {
        IMqttToken token = delegate;
        return token != null && token.getSessionPresent();
    }

    @Override
    public MqttWireMessage getResponse() {
        IMqttToken token = delegate;
        return token != null ? token.getResponse() : null;
    }

    @Override
    public MqttMessage getMessage() throws MqttException {
        return message;
    }
}
