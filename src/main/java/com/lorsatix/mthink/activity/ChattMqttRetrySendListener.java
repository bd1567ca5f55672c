/*
 * Handles the result of an MQTT resend action: success needs nothing, while failure refreshes the
 * chat list adapter so its rows redraw from the current message state.
 */
package com.lorsatix.mthink.activity;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ChattMqttRetrySendListener implements IMqttActionListener {

    final ChattActivity activity;

    ChattMqttRetrySendListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        // do nothing.
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        activity.listAdapter.notifyDataSetChanged();
    }
}
