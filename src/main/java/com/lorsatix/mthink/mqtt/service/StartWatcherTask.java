/*
 * Runnable posted by BootReceiver. When run, it starts MQTTNServiceWatcher, which resets the retry
 * count, but only if DeviceInfo.getNetAccessKey() returns non-null; otherwise it does nothing.
 */
package com.lorsatix.mthink.mqtt.service;

import android.content.Context;

import com.lorsatix.mthink.environment.DeviceInfo;

class StartWatcherTask implements Runnable { 
	
	final BootReceiver receiver;
	private final Context context;
	
     StartWatcherTask(BootReceiver receiver, Context context)
     {
    	 this.receiver = receiver;
    	 this.context = context;
     }
     
     @Override
     public void run() 
     {
    	 if (DeviceInfo.getNetAccessKey() != null) 
         {
         	MQTTNServiceWatcher.start(context);
         }
     }
}
