/*
 * Reacts to changes in the system background-data setting by reading the current value and
 * updating the service's shared backgroundDataEnabled flag. Turning the setting on after it was
 * off reconnects every client; turning it off takes all clients offline.
 */
package com.lorsatix.mthink.mqtt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

@SuppressWarnings("deprecation")
class BackgroundDataReceiver extends BroadcastReceiver
{	
	final MQTTNService service;

	BackgroundDataReceiver(MQTTNService service) 
	{
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(MQTTNService.CONNECTIVITY_SERVICE);
		if (cm.getBackgroundDataSetting()) {
			// Only a change from disabled to enabled triggers reconnectAll, so a repeated
			// "enabled" broadcast does not reconnect again.
			if (!service.backgroundDataEnabled) {
				service.backgroundDataEnabled = true;
				// background data is allowed again: reconnect the clients
				service.reconnectAll();
			}
		} else {
			service.backgroundDataEnabled = false;
			// background data is disallowed: take the clients offline
			service.goOffline();
		}
	}
}
