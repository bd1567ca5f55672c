/*
 * Reads the "status" string from server JSON; isSuccess is true only when it equals "200".
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class StatusResponse extends ServerResponse {
	private static String SUCCESS_CODE = "200";

    private String status;
  
	@Override
	public ServerResponse parse(String rawJson) {
        return parseStatus(rawJson);
	}	

	public StatusResponse parseStatus(String rawJson){
        try {
            JSONObject obj = new JSONObject(rawJson);
            status = obj.optString("status"); 
        } catch (Exception e) {
        	setException(e);
        	AppLogger.log("ResponseError", "parse - Exception=" + e.getMessage(), e);
        }
        return this;
	}
	
	public boolean isSuccess() {
		// False before parsing, while status is still null, and also when the field is absent,
		// since optString then gives an empty string.
		return status != null && SUCCESS_CODE.equals(status);
	}


}
