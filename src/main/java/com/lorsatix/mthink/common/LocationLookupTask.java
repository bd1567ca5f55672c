/*
 * Delivers one Location to the controller's callback, which is read at run time; if the callback
 * is null when the task runs, the location is dropped.
 */
package com.lorsatix.mthink.common;

import android.location.Location;

class LocationLookupTask implements Runnable
{
	final LocationChangeListener listener;
	
	private final Location location;
	
	LocationLookupTask(LocationChangeListener listener, Location location)
	{
		this.listener = listener;
		this.location = location;
	}
	
	@Override
	public void run()
	{
		if(listener.controller.callback != null)
		{
			listener.controller.callback.onLocationResult(location);
		}
	}
}
