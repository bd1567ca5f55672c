/*
 * Owns an apiClient built with listener objects that all point back to this controller; locations
 * reach callback through LocationChangeListener and LocationLookupTask.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.location.Location;

import com.lorsatix.mthink.TTTalkApplication;
import com.google.android.gms.location.LocationRequest;

public class LocationController
{
	/**
	 * Built once and shared by all controllers; LocationConnectionCallbacks passes it to
	 * apiClient.
	 */
	static final LocationRequest locationRequest = LocationRequest.a().a(60000L).b(16L).a(100);
	
	// Current location of the device
	Location lastLocation;
	
	LocationCallback callback = null;
	
	private com.google.android.gms.common.d connectionCallbacks = new LocationConnectionCallbacks(this);
	
	private com.google.android.gms.common.e connectionFailedListener = new LocationConnectionFailedListener(this);
	
	com.google.android.gms.location.e locationListener = new LocationChangeListener(this);
	
	private Context context = TTTalkApplication.instance;
	
	/**
	 * Field initializers run in textual order, so context and both listener objects are already
	 * set here; moving this line above them would pass nulls.
	 */
	com.google.android.gms.location.d apiClient = new com.google.android.gms.location.d(context, connectionCallbacks, connectionFailedListener);
	
	public void setCallback(LocationCallback callback)
	{
		this.callback = callback;
	}
	
	public void connect()
	{
		if(!apiClient.c() && !apiClient.d())
		{
			apiClient.a();
		}
	}
	
	public void disconnect()
	{
		if(apiClient.c() || apiClient.d())
		{
			apiClient.b();
		}
	}
}
