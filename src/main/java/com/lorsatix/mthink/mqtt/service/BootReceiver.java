/*
 * Handles any broadcast it receives by posting a StartWatcherTask to the main thread through
 * MainHandler.
 */
package com.lorsatix.mthink.mqtt.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorsatix.mthink.MainHandler;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MainHandler.postToMain(new StartWatcherTask(this, context));
	}
}
