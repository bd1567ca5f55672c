/*
 * Builds a UserRecord from server JSON through DataSyncParser.parseUser. parseUser handles raw
 * text and toUser an already parsed object. toUser stores the result in user and records its own
 * failures, so a failed parseUser leaves user null.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.common.DataSyncParser;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;

import org.json.JSONObject;

public class UserResponse extends ServerResponse {
	
	public UserRecord user = null;

	@Override
	public ServerResponse parse(String rawJson) {
		return parseUser(rawJson);
	}
	
	public UserResponse parseUser(String rawJson){
		try{
			JSONObject obj = new JSONObject(rawJson);
			user = toUser(obj);
		}catch(Exception e){
			AppLogger.log("ResponseUser", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}

	public UserRecord toUser(JSONObject obj){
        UserRecord user = null;
        try{
            user = DataSyncParser.parseUser(obj);
            this.user = user;
        }catch(Exception e){
            AppLogger.log("ResponseUser", "parse - Exception=" + e.getMessage(), e);
            setException(e);
        }
        return user;
    }

}
