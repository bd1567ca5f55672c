/*
 * Reads only userId from the reply; the response is incomplete when that id is empty or the base
 * check fails.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdResponse extends ServerResponse {

	private String userId;
	
	@Override
	public ServerResponse parse(String json) {
		return parseUserId(json);
	}

	public UserIdResponse parseUserId(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			this.userId = jsonObject.optString("userId");
			
		} catch (JSONException e) {
			// Malformed JSON is only printed, not passed to setError, so callers learn of it
			// through isIncomplete, since userId stays unset.
			e.printStackTrace();
		}
		return this;
	}

	@Override
	public boolean isIncomplete() {
		return super.isIncomplete() || TextUtils.isEmpty(userId);
	}
	
}
