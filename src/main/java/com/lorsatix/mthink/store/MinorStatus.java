/*
 * Holds a minor status code and name read from JSON; missing keys give 0 and "".
 */
package com.lorsatix.mthink.store;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class MinorStatus {
	public int minorCode;
	public String minorName;
	
	public MinorStatus fromJson(JSONObject source) {
		// A null source throws a NullPointerException, which is caught here, and fromJson then
		// returns null instead of this.
		try {
			minorCode = source.optInt("minorCode", 0);
			minorName = source.optString("minorName");
		} catch (Exception e) {
			AppLogger.error("MTHINK", "toRestore - Exception=" + e.getMessage(), e);
			return null;
		}
		return this;
	}
}
