package com.lorsatix.mthink.mqtt.client;

import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Keeps arrived messages per client handle from their arrival until the client has delivered them
 * and discards them, so a message that arrives while no client listens is delivered later.
 */
public interface MQTTNMessageStore {

    /**
     * A message kept in the store.
     */
    interface StoredMessage {
        String getMessageId();

        String getTopic();

        MqttMessage getMessage();
    }

    /**
     * Stores a message as it arrives and returns the id it is kept under.
     */
    String storeArrived(String clientHandle, String topic, MqttMessage message);

    /**
     * Removes a delivered message; false if no message of that handle has this id.
     */
    boolean discardArrived(String clientHandle, String id);

    /**
     * The messages of a handle that are not yet discarded, oldest first.
     */
    Iterator<StoredMessage> getAllArrivedMessages(String clientHandle);
}
