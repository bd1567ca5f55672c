/*
 * Stores each Location it receives in the controller's lastLocation and hands a LocationLookupTask
 * to MainHandler.postToMain, which passes that location to the controller's callback.
 */
package com.lorsatix.mthink.common;

import android.location.Location;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.logging.AppLogger;

class LocationChangeListener implements com.google.android.gms.location.e
{
	final LocationController controller;
	
	LocationChangeListener(LocationController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void a(Location location)
	{
		AppLogger.i("LocationController", "mOnLocationListener.onLocationChanged - Run FetchLocalityName Task");
		
		// Stored before posting, so lastLocation is kept even when no callback is registered.
		controller.lastLocation = location;
		
		MainHandler.postToMain(new LocationLookupTask(this, location));
		
		// Only a single location update is needed
		if (controller.apiClient.c())
		{
			controller.apiClient.b();
		}
	}
}
