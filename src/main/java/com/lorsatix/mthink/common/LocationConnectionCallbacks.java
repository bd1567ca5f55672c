/*
 * Given to the apiClient constructor in LocationController; a(Bundle) hands the shared
 * locationRequest and the controller's LocationChangeListener to apiClient, and the no-argument
 * a() does nothing.
 */
package com.lorsatix.mthink.common;

import android.os.Bundle;

class LocationConnectionCallbacks implements com.google.android.gms.common.d
{
	final LocationController controller;
	
	LocationConnectionCallbacks(LocationController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void a(Bundle bundle)
	{
		// Request Location Update
		controller.apiClient.a(LocationController.locationRequest, controller.locationListener);
	}
	
	@Override
	public void a()
	{
		
	}
}
