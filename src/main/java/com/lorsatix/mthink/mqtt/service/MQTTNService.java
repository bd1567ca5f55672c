/*
 * Android service that owns a map of MQTT connections keyed by string handles. Its connect,
 * publish, subscribe, status and disconnect methods look up a connection by handle and hand the
 * call to it. onCreate builds the binder and message store, onStartCommand registers the network,
 * background-data and download receivers, and onDestroy disconnects every connection and
 * unregisters them. BackgroundDataReceiver calls back into reconnectAll and goOffline. When the
 * network is down, no clients exist, or reconnecting throws, reconnectAll passes recovery to
 * MQTTNServiceWatcher's watchdog. Status and trace events leave the service as broadcasts built by
 * broadcastStatus.
 */
package com.lorsatix.mthink.mqtt.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.lorsatix.mthink.common.ChatFileDownloader;
import com.lorsatix.mthink.common.FeedFileDownloader;
import com.lorsatix.mthink.environment.SessionConfig;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.client.MQTTNConnection;
import com.lorsatix.mthink.mqtt.client.MQTTNMessageStore;
import com.lorsatix.mthink.mqtt.client.MQTTNMessageStoreDB;
import com.lorsatix.mthink.mqtt.client.Status;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MQTTNService extends Service implements MqttLogger
{
	public static final String TAG = MQTTNService.class.getPackage().toString() + "MQTTNService";

	private boolean traceEnabled = false;
	private String traceHandle;

	private NetworkStateReceiver networkReceiver;

	private BackgroundDataReceiver backgroundDataReceiver;

	/**
	 * Set from the system setting in registerReceivers below API 14 and changed by
	 * BackgroundDataReceiver; volatile so a write from the receiver is seen by other threads.
	 */
	volatile boolean backgroundDataEnabled = true;

	private ServiceBinder binder;

	/**
	 * Keys are the handles built by createClient; the concurrent map lets the loops in
	 * reconnectAll, goOffline and onDestroy run while entries are added or removed.
	 */
	private Map<String, MQTTNConnection> connections = new ConcurrentHashMap<String, MQTTNConnection>();

	public MQTTNMessageStore messageStore;

	/**
	 * A null handle or bundle is left out of the intent, so receivers must handle a broadcast
	 * without a client handle; the bundle's extras are merged into the intent alongside the
	 * status.
	 */
	public void broadcastStatus(String clientHandle, Status status, Bundle dataBundle) {
		Intent intent = new Intent(ServiceConstants.BROADCAST_ACTION);
		if (clientHandle != null) {
			intent.putExtra(ServiceConstants.CLIENT_HANDLE, clientHandle);
		}
		intent.putExtra(ServiceConstants.CALLBACK_STATUS, status);
		if (dataBundle != null) {
			intent.putExtras(dataBundle);
		}
		sendBroadcast(intent);
	}

	public String createClient(String serverURI, String clientId, String contextId, MqttClientPersistence persistence) {
		String handle = serverURI + ":" + clientId;

		if (!connections.containsKey(handle)) {
			MQTTNConnection connection = new MQTTNConnection(this, serverURI, clientId, persistence, handle);
			connections.put(handle, connection);
		}
		return handle;
	}

	public void connect2(String clientHandle, MqttConnectOptions connectOptions, String invocationContext, String activityToken)
	{
		getConnection(clientHandle).connect(connectOptions, invocationContext, activityToken);
	}

	/**
	 * Tries to restore every known connection. The network check comes first, so an offline device
	 * schedules a watchdog retry instead of calling reconnect on each client.
	 */
	public void reconnectAll() 
	{
		warn(TAG, "Reconnect to server, client size=" + this.connections.size());
		try 
		{
			if (!TextFormatter.isNetworkAvailable(this)) 
			{
				MQTTNServiceWatcher.enableWatchdog(this);
				
				if (AppLogger.enabled) 
					AppLogger.info(TAG, "reconnect - Network isn't yet reached...");
			}
			else
			{
				if (this.connections.isEmpty())
				{
					// With no clients to reconnect, the watcher is asked to build a connection
					// through its own start path.
					MQTTNServiceWatcher.enableWatchdog(this);										
				}
				else
				{
					warn(TAG, "TTTalkApplication.getMQTTUserName() : " + SessionConfig.getServerAddress());
					for (MQTTNConnection client: connections.values())
					{
						client.reconnect();
					}
				}				
			}
		}
		catch (Exception fe) 
		{
			// Any failure while checking or reconnecting falls back to the watchdog, so recovery
			// is retried later rather than dropped.
			AppLogger.error(TAG, "reconnect - Exception=" + fe.getMessage(), fe);
			MQTTNServiceWatcher.enableWatchdog(this);
		}
	}

	public void closeClient(String clientHandle) {
		getConnection(clientHandle).close();
	}

	/**
	 * The connection is removed from the map after its disconnect is requested, and stopSelf is
	 * called whether or not other connections remain.
	 */
	public void disconnect2(String clientHandle, String invocationContext, String activityToken)
	{
		getConnection(clientHandle).disconnect(invocationContext, activityToken);
		connections.remove(clientHandle);
		stopSelf();
	}

	public void disconnectAfterQuiesce(String clientHandle, long quiesceTimeout, String invocationContext, String activityToken) {
		getConnection(clientHandle).disconnect(quiesceTimeout, invocationContext, activityToken);
		connections.remove(clientHandle);
		stopSelf();
	}

	/**
	 * Uses connections.get directly, so an unknown handle logs and returns false instead of
	 * throwing.
	 */
	public boolean isConnected(String clientHandle) {
		MQTTNConnection client = connections.get(clientHandle);
		if (client == null) {
			AppLogger.info(TAG, "isConnected - client is NULL, clientHandle=" + clientHandle);	
			return false;
		} else {
			return client.isConnected();
		}        
	}

	public boolean isConnecting(String clientHandle) {
		MQTTNConnection client = connections.get(clientHandle);
		if (client == null) {
			AppLogger.info(TAG, "isConnected - client is NULL, clientHandle=" + clientHandle);	
			return false;
		} else {
			return client.isConnecting();
		}        
	}

	/**
	 * Unlike isConnected and isConnecting, this goes through getConnection, so an unknown handle
	 * raises IllegalArgumentException.
	 */
	public boolean isDisconnected(String clientHandle) {
		MQTTNConnection client = getConnection(clientHandle);
		if (client == null) {
			AppLogger.info(TAG, "isConnected - client is NULL, clientHandle=" + clientHandle);	
			return false;
		} else {
			return client.isDisconnected();
		}        
	}

	public boolean isDisconnecting(String clientHandle) {
		MQTTNConnection client = getConnection(clientHandle);
		if (client == null) {
			AppLogger.info(TAG, "isConnected - client is NULL, clientHandle=" + clientHandle);	
			return false;
		} else {
			return client.isDisconnecting();
		}        
	}

	public boolean isClosed(String clientHandle) {
		MQTTNConnection client = getConnection(clientHandle);
		if (client == null) {
			AppLogger.info(TAG, "isConnected - client is NULL, clientHandle=" + clientHandle);	
			return false;
		} else {
			return client.isClosed();
		}        
	}

	/**
	 * Returns the delivery token from the connection; an unknown handle throws
	 * IllegalArgumentException from getConnection.
	 */
	public IMqttDeliveryToken publish2(String clientHandle, String topic, byte[] payload, int qos, boolean retained, String invocationContext, String activityToken) 
	{
		return getConnection(clientHandle).publish(topic, payload, qos, retained, invocationContext, activityToken);
	}

	public IMqttDeliveryToken publish3(String clientHandle, String topic, MqttMessage message, String invocationContext, String activityToken) {
		return getConnection(clientHandle).publish(topic, message, invocationContext, activityToken);
	}

	public void subscribe3(String clientHandle, String topic, int qos, String invocationContext, String activityToken)
	{
		getConnection(clientHandle).subscribe(topic, qos, invocationContext, activityToken);
	}

	public void subscribe2(String clientHandle, String[] topic, int[] qos, String invocationContext, String activityToken) {
		getConnection(clientHandle).subscribe(topic, qos, invocationContext, activityToken);
	}

	public void unsubscribe3(String clientHandle, String topic, String invocationContext, String activityToken)
	{
		getConnection(clientHandle).unsubscribe(topic, invocationContext, activityToken);
	}

	public void unsubscribe2(String clientHandle, String[] topic, String invocationContext, String activityToken) {
		getConnection(clientHandle).unsubscribe(topic, invocationContext, activityToken);
	}

	public IMqttDeliveryToken[] getPendingDeliveryTokens2(String clientHandle) {
		return getConnection(clientHandle).getPendingDeliveryTokens();
	}

	/**
	 * Every handle-based operation except isConnected and isConnecting goes through here, so they
	 * all fail fast on a handle not created by createClient or already removed by a disconnect.
	 */
	private MQTTNConnection getConnection(String clientHandle) 
	{
		MQTTNConnection client = (MQTTNConnection) connections.get(clientHandle);
		if (client == null) {
			throw new IllegalArgumentException("Invalid ClientHandle");
		}
		return client;
	}

	/**
	 * Maps the store's boolean result to Status.OK or Status.ERROR; messageStore is set in
	 * onCreate, so this must not be called before the service is created.
	 */
	public Status discardArrivedMessage(String activityToken, String id) 
	{
		return messageStore.discardArrived(activityToken, id) ? Status.OK : Status.ERROR;
	}

	/**
	 * The binder and message store are created here, before any bind, because onBind and
	 * discardArrivedMessage use them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "onCreate - MQTTNService onCreate");

		// create a binder that will let the Activity UI send
		// commands to the Service        
		binder = new ServiceBinder(this);

		messageStore = new MQTTNMessageStoreDB(this);			        
	}

	@Override
	public void onDestroy() {
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "onDestroy - MQTTNService destroy");

		// disconnect immediately
		for (MQTTNConnection client : connections.values()) {
			client.disconnect(null, null);
		}

		if (this.binder != null) {
			this.binder = null;
		}

		// Receivers are unregistered after the clients are disconnected, so no network callback
		// can reconnect a client during teardown.
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) 
	{
		// The token is stored on the single shared binder, so the most recent bind sets the token
		// for every bound caller.
		String activityToken = intent.getStringExtra(ServiceConstants.ACTIVITY_TOKEN);
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "onBind - bind Service, activityToken=" + activityToken);			
		binder.setActivityToken(activityToken);

		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "onDestroy - MQTTNService destroy");
		
		// Runs on every start command; the null checks inside registerReceivers keep the network
		// and background-data receivers from being registered twice. START_STICKY asks the system
		// to recreate the service if it is killed.
		registerReceivers();
		return START_STICKY;
	}

	/**
	 * Marks each connection offline without removing it from the map, so reconnectAll can later
	 * reconnect the same clients.
	 */
	public void goOffline() {
		for (MQTTNConnection client : connections.values()) {
			client.offline();
		}
	}

	@SuppressWarnings("deprecation")
	private void registerReceivers() 
	{
		if (networkReceiver == null) {
			networkReceiver = new NetworkStateReceiver(this);
			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			registerReceiver(networkReceiver, filter);
		}

		// The background-data setting and its broadcast are only used below API 14; on newer
		// devices backgroundDataEnabled keeps its initial true.
		if (Build.VERSION.SDK_INT < 14) {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			backgroundDataEnabled = cm.getBackgroundDataSetting();

			if (backgroundDataReceiver == null) {
				this.backgroundDataReceiver = new BackgroundDataReceiver(this);
				IntentFilter filter2 = new IntentFilter(ConnectivityManager.ACTION_BACKGROUND_DATA_SETTING_CHANGED);
				registerReceiver(backgroundDataReceiver, filter2);
			}
		} 
		
		FeedFileDownloader.getInstance().register(this);
		ChatFileDownloader.getInstance().registerDownloadReceiver(this);
	}

	@SuppressWarnings("deprecation")
	private void unregisterReceivers() 
	{
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
		// Mirrors registerReceivers: the background-data receiver exists only below API 14, so
		// unregistering is limited to that case.
		if (Build.VERSION.SDK_INT < 14) {
			if (backgroundDataReceiver != null) {
				unregisterReceiver(backgroundDataReceiver);
			}
		}
		
		FeedFileDownloader.getInstance().unregister(this);		
		ChatFileDownloader.getInstance().unregisterDownloadReceiver(this);
	}


	public void setTraceHandle(String traceHandle)
	{
		this.traceHandle = traceHandle;
	}

	/**
	 * Trace messages from warn are sent with severity "debug", and those from info with severity
	 * "error".
	 */
	@Override
	public void warn(String tag, String message) {
		sendTrace("debug", tag, message);
	}

	@Override
	public void info(String tag, String message) {
		sendTrace("error", tag, message);
	}

	/**
	 * Always logs locally when AppLogger tracing is on, but broadcasts only when a trace handle
	 * has been set and traceEnabled is true.
	 */
	private void sendTrace(String severity, String tag, String message) 
	{
		if (AppLogger.traceEnabled)
			AppLogger.debug(TAG, "traceCallback - [" + severity + "] tag=" + tag + ", message=" + message);	
		if (traceHandle != null && traceEnabled) {
			Bundle dataBundle = new Bundle();
			dataBundle.putString(ServiceConstants.CALLBACK_ACTION, "trace");
			dataBundle.putString(ServiceConstants.TRACE_SEVERITY, severity);
			dataBundle.putString(ServiceConstants.TRACE_TAG, tag);
			dataBundle.putString(ServiceConstants.CALLBACK_MESSAGE, message);
			broadcastStatus(traceHandle, Status.ERROR, dataBundle);
		}
	}

	/**
	 * Unlike sendTrace, this broadcasts whenever a trace handle is set, without checking
	 * traceEnabled, and attaches the exception as a serializable extra.
	 */
	@Override
	public void error(String tag, String message, Exception e) 
	{
		if (AppLogger.enabled)
			AppLogger.debug(TAG, "traceException - tag=" + tag + ", message=" + message);	
		if (traceHandle != null) {
			Bundle dataBundle = new Bundle();
			dataBundle.putString(ServiceConstants.CALLBACK_ACTION, "trace");
			dataBundle.putString(ServiceConstants.TRACE_SEVERITY, "exception");
			dataBundle.putString(ServiceConstants.CALLBACK_MESSAGE, message);
			dataBundle.putSerializable(ServiceConstants.CALLBACK_EXCEPTION, e);
			dataBundle.putString(ServiceConstants.TRACE_TAG, tag);
			broadcastStatus(traceHandle, Status.ERROR, dataBundle);
		}        
	}
}
