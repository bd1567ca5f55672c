/*
 * Receives the Location that LocationLookupTask hands over from LocationController.
 */
package com.lorsatix.mthink.common;

import android.location.Location;

public interface LocationCallback
{
	void onLocationResult(Location location);
}
