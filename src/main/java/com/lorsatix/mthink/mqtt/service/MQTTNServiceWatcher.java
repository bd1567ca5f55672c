/*
 * Command-driven service that keeps the MQTT controller connected. Static helpers send start,
 * stop, reconnect and watchdog-enable intents to it, and onStartCommand handles each one, either
 * stopping that start request itself or handing the startId to a connect callback. Failed or
 * missing connections schedule an elapsed-realtime alarm that later delivers the start action
 * again. The static retryCount drives the backoff in nextRetryDelay and is reset by start and
 * reconnect. The start, reconnect and watchdog actions first require account credentials.
 */
package com.lorsatix.mthink.mqtt.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;

public class MQTTNServiceWatcher extends Service
{
	private static final String TAG = "MQTTNServiceWatcher";
	
	private static final String ACTION_STAR_WATCHER      = "com.lorsatix.mthink.mqtt.chat.service.MQTTNServiceWatcher.ACTION_STAR_WATCHER";
	private static final String ACTION_RECONNECT_WATCHER = "com.lorsatix.mthink.mqtt.chat.service.MQTTNServiceWatcher.ACTION_RECONNECT_WATCHER";
	private static final String ACTION_STOP_WATCHER      = "com.lorsatix.mthink.mqtt.chat.service.MQTTNServiceWatcher.ACTION_STOP_WATCHER";
	private static final String ACTION_WATCHDOG_ENABLE   = "com.lorsatix.mthink.mqtt.chat.service.MQTTNServiceWatcher.ACTION_WATCHDOG_ENABLE";
	
    /**
     * Static, so the backoff position survives between service instances; only start, reconnect
     * and resetRetryCount set it back to zero.
     */
    private static int retryCount = 0;
	
	public static void start(Context context) 
	{
		resetRetryCount();
	    Intent intent = new Intent();
	    intent.setClass(context, MQTTNServiceWatcher.class);
	    intent.setAction(ACTION_STAR_WATCHER);
	    context.startService(intent);
	}

	public static void stop(Context context) 
	{
		Intent intent = new Intent();
	    intent.setClass(context, MQTTNServiceWatcher.class);
	    intent.setAction(ACTION_STOP_WATCHER);
	    context.startService(intent);
	}

	public static void reconnect(Context context) 
	{
		resetRetryCount();
		
		Intent intent = new Intent();
		intent.setClass(context, MQTTNServiceWatcher.class);
		intent.setAction(ACTION_RECONNECT_WATCHER);
	    context.startService(intent);
	}

	/**
	 * Does not reset retryCount, so repeated watchdog requests keep moving along the backoff
	 * schedule.
	 */
	public static void enableWatchdog(Context context) 
	{
	    Intent intent = new Intent();
	    intent.setClass(context, MQTTNServiceWatcher.class);
	    intent.setAction(ACTION_WATCHDOG_ENABLE);
	    context.startService(intent);
	}
	
	static void resetRetryCount() 
	{
		retryCount = 0;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "onCreate - create Service");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) 
	{
		super.onStartCommand(intent, flags, startId);
		// Dispatch is by action string; an intent with any other action falls through every branch
		// and only returns START_NOT_STICKY.
		final String action = intent.getAction();

		final MqttController controller = MqttController.getInstance(this);		

		if (ACTION_STAR_WATCHER.equals(action))
		{
			AppLogger.info(TAG,"onStartCommand - [ACTION_START] start connect");
			if (!DeviceInfo.hasAccountCredentials()) 
			{
				AppLogger.info(TAG,"onStartCommand - [ACTION_START] isLogin FALSE, Please login !!!");
				stopSelf(startId);
			}
			else
			{
				try 
				{
					if (!controller.isConnected())
					{
						AppLogger.info(TAG,"onStartCommand - [ACTION_START] start connect - isConnected FALSE");
						// The callback receives startId, so stopping this start request is left to
						// the callback once the connect attempt finishes.
						controller.connect(new ConnectStartCallback(this,startId));	
					}
					else
					{
						AppLogger.info(TAG,"onStartCommand [ACTION_START] - connect is already connected");		
						stopSelf(startId);
					}
				} 
				catch (Exception e) 
				{
					AppLogger.error(TAG,"onStartCommand [ACTION_START] - Exception="+e.getMessage(),e);
					scheduleWatchdog(nextRetryDelay(false));
					stopSelf(startId);
				}	
			}	
		}
		else if (ACTION_RECONNECT_WATCHER.equals(action))
		{
			if (!DeviceInfo.hasAccountCredentials()) 
			{
				AppLogger.info(TAG,"onStartCommand - [ACTION_RECONNECT] isLogin FALSE, Please login !!!");
				stopSelf(startId);
			}
			else
			{
				try 
				{
					if (!controller.isConnected())
					{
						AppLogger.info(TAG,"onStartCommand - [ACTION_RECONNECT] start connect - isConnected FALSE");
						controller.connect(new ReconnectCallback(this,startId));
					}
					else
					{
						// The outer branch already found the controller connected, so this check
						// is normally true. Disconnecting and then scheduling the watchdog makes
						// the alarm redeliver the start action, which connects again.
						if (controller.isConnected())
						{
							AppLogger.info(TAG,"onStartCommand [ACTION_RECONNECT] - start reconnect - isConnected TRUE");
							controller.disconnect();																				
							scheduleWatchdog(nextRetryDelay(false));
							
						}
						else
						{
							AppLogger.info(TAG,"onStartCommand [ACTION_RECONNECT] - skipping - isConnected FALSE");
						}
						stopSelf(startId);
					}
				} 
				catch (Exception e) 
				{
					AppLogger.error(TAG,"onStartCommand [ACTION_RECONNECT] - Exception="+e.getMessage(),e);
					scheduleWatchdog(nextRetryDelay(false));
					stopSelf(startId);
				}
			}
		}
		else if (ACTION_STOP_WATCHER.equals(action))
		{
			// Any pending retry alarm is cancelled first, so a stop is not undone by a later
			// watchdog start.
			cancelWatchdog();
			AppLogger.info(TAG,"onStartCommand - [ACTION_STOP] stop connect");			
			if (controller.isConnected())
			{
				AppLogger.info(TAG,"onStartCommand - [ACTION_STOP] stop connect - isConnected TRUE");											
				try 
				{
					controller.disconnect();
					cancelWatchdog();
					
					stopSelf(startId);
				} 
				catch (Exception e) 
				{
					AppLogger.error(TAG,"onStartCommand [ACTION_STOP] - Exception="+e.getMessage(),e);
					stopSelf(startId);
				}
			}
			else
			{
				stopSelf(startId);
			}										
		}
		else if (ACTION_WATCHDOG_ENABLE.equals(action))
		{
			AppLogger.info(TAG, "onStartCommand - [ACTION_WATCHDOG] set watchdog !!!");
			if (!DeviceInfo.hasAccountCredentials()) 
			{
				AppLogger.info(TAG,"onStartCommand - [ACTION_START] isLogin FALSE, Please login !!!");
				stopSelf(startId);
			}
			else
			{				
				if (!controller.isConnected())
				{
					// A connection attempt already in progress gets a fixed 5 second recheck
					// without advancing retryCount; otherwise the delay follows the backoff.
					scheduleWatchdog(nextRetryDelay(controller.isConnecting()));	
				}
				
				stopSelf(startId);
			}			
		}		
		
		return START_NOT_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		return null;
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();		
		if (AppLogger.enabled)
		AppLogger.debug(TAG, "onDestroy - destory Service");
	}
	
	// Retry delay backs off as the retry count grows; the count wraps back to 15 after 25
	long nextRetryDelay(boolean isConnecting) 
    {
    	// Worked values: retryCount 1 to 10 gives 5 s, 11 to 15 gives 30 s, 16 to 20 gives 60 s,
    	// 21 gives 10 min, and 22 to 25 give 30 min. On the call that reaches 26, retryCount is
    	// set to 15 and the delay stays at the default 5 s; the next call makes it 16, which gives
    	// 60 s.
    	long delayTime = 5000L;
    	if (isConnecting)
    	{
    		AppLogger.info(TAG, "getTimeWakeup - isConnecting TRUE, Delay Time 5 sec");
    		delayTime = 5000L;    		
    	}
    	else
    	{
    		retryCount++;
        	if (retryCount > 10)
        	{
	        	if (retryCount <= 15)
	        		delayTime = 30000L;
	        	else if (retryCount <= 20)
	        		delayTime = 60000L;
	        	else if (retryCount <= 21)
	        		delayTime = 600000L;
	        	else if (retryCount <= 25)
	        		delayTime = 1800000L;
	        	else
	        	{
	        		retryCount = 15;
	        	}
        	}
        	if (AppLogger.enabled)
        	AppLogger.info(TAG, "getTimeWakeup - mRetryCount=" + retryCount + ", delayTime=" + delayTime);
    	}
    	
    	return delayTime;
    }	
	
	/**
	 * Uses elapsed realtime with a wakeup alarm, so the retry fires after the delay even if the
	 * device is asleep or the wall clock changes. Because the PendingIntent matches any earlier
	 * one, the new alarm replaces a pending retry instead of adding another.
	 */
	void scheduleWatchdog(long duration) 
	{
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
		PendingIntent alarmIntent = createPendingIntent(this, ACTION_STAR_WATCHER, true);
		long currentMillis = SystemClock.elapsedRealtime();
		long wakeupTime = currentMillis + duration;
		if (AppLogger.enabled)
		AppLogger.info(TAG, "setWatchdog - set Watchdog, delay=" + duration);
		
		alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, wakeupTime, alarmIntent);
	}
	
	private void cancelWatchdog()
	{
		AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);				
		if (AppLogger.enabled)
		AppLogger.info(TAG, "cancelWatchdog - cancel Watchdog !!!");
		
        // The intent is built with the same class, action and request code as createPendingIntent,
        // so it matches the scheduled alarm. The PendingIntent itself is then cancelled as well.
        Intent i = new Intent();
	    i.setClass(this, MQTTNServiceWatcher.class);
	    i.setAction(ACTION_STAR_WATCHER);
        PendingIntent alarmIntent = PendingIntent.getService(this, 710420, i, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.cancel(alarmIntent);
		
		alarmIntent.cancel();
	}	
	
	private PendingIntent createPendingIntent(Context context, String action, boolean retrying) 
	{
	    Intent i = new Intent();
	    i.setClass(context, MQTTNServiceWatcher.class);
	    i.setAction(action);
	    // The request code must stay equal to the one in cancelWatchdog, or the alarm can no
	    // longer be cancelled.
	    return PendingIntent.getService(context, 710420, i, PendingIntent.FLAG_UPDATE_CURRENT);
	}	
}
