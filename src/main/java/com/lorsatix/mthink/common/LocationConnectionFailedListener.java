/*
 * Given to the apiClient constructor in LocationController; its single method ignores its argument
 * and does nothing.
 */
package com.lorsatix.mthink.common;

class LocationConnectionFailedListener implements com.google.android.gms.common.e
{
	final LocationController controller;
	
	LocationConnectionFailedListener(LocationController controller)
	{
		this.controller = controller;
	}
	
	@Override
	public void a(com.google.android.gms.common.a result)
	{
		
	}
}
