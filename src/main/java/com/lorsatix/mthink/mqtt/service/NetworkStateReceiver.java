/*
 * Turns each connectivity broadcast into one call on MQTTNService: reconnectAll when the active
 * network is connected and backgroundDataEnabled is set, otherwise goOffline, logging either case
 * as a warning under the service's tag.
 */
package com.lorsatix.mthink.mqtt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives CONNECTIVITY_ACTION for MQTTNService: reconnects the clients when a network is up and
 * background data is allowed, and takes them offline otherwise.
 */
@SuppressWarnings("deprecation")
class NetworkStateReceiver extends BroadcastReceiver
{
    final MQTTNService service;

    NetworkStateReceiver(MQTTNService service)
    {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(MQTTNService.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null info, which counts as down; a connected network with
        // background data off also goes to goOffline.
        if (info != null && info.isConnected() && service.backgroundDataEnabled)
        {
            service.warn(MQTTNService.TAG, "NetworkStateReceiver - network is up, type=" + info.getTypeName());
            service.reconnectAll();
        }
        else
        {
            service.warn(MQTTNService.TAG, "NetworkStateReceiver - network is down");
            service.goOffline();
        }
    }
}
