/*
 * Shared helpers for poll responses that turn the server's short code strings into ints.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

public abstract class PollResponse extends ServerResponse {
	
	/**
	 * Example: "VS" gives 1, "SB" gives 2, and "CS" or "CM" gives 3; null, empty or any other code
	 * gives 0.
	 */
	public static int toItemType(String type){
		int itemType = 0;
		if(!TextUtils.isEmpty(type)){
			if("SB".equals(type))
				itemType = 2;
			else if("VS".equals(type))
				itemType = 1;
			else if("CS".equals(type) || "CM".equals(type))
				itemType = 3;
		}
		return itemType;
	}
	
	public static boolean isCm(String type){
		boolean flag = false;
		if(!TextUtils.isEmpty(type)){
			flag = "CM".equals(type)? true: false;
		}
		return flag;
	}
	
	
	// Maps the server's status and progress codes to a poll state value
    protected int pollStatus(String status, String progress) {
		// Example: progress "E" with status "S" gives 4, "D" gives 5 and any other status 3;
		// progress "Y" with a status other than "C", or an unknown progress, stays 0.
		int status_ = 0;
		if("Y".equals(progress) && "C".equals(status)){
			status_ = 2;
		}
		else if ("N".equals(progress)){
			status_ = 1;
		}
		else if ("E".equals(progress)){
			if("S".equals(status))
				status_ = 4;
			else if("D".equals(status))
				status_ = 5;
			else
				status_ = 3;
		}
		return status_;
	}

}
