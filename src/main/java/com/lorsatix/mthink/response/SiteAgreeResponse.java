/*
 * Reads rtnCode and msg from server JSON; success is true only when rtnCode is exactly "success",
 * and a missing rtnCode defaults to "fail".
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class SiteAgreeResponse extends ServerResponse {
	
	// from server
	public String code;
	public String message;
	public boolean success = false;

	@Override
	public ServerResponse parse(String rawJson) {
		return parseLogin(rawJson);
	}
	
	public SiteAgreeResponse parseLogin(String rawJson){
		try{
			JSONObject obj = new JSONObject(rawJson);
			
			code = obj.optString("rtnCode", "fail");
			message = obj.optString("msg", null);
			success = code.equals("success");
		}catch(Exception e){
			AppLogger.log("ResponseLogin", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}
	

	@Override
	public boolean isError() {
		// Also true before any parse, since success starts out false.
		return super.isError() || !success;
	}

}
