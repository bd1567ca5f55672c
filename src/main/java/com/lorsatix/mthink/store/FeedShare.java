/*
 * Describes a shared feed and converts it to and from a JSON string. FeedItem.restore uses
 * fromJson for its stored share column.
 */
package com.lorsatix.mthink.store;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorsatix.mthink.logging.AppLogger;

public class FeedShare implements Serializable {
	public String feedId = null;
	public int feedType=0;
	public String senderId = null;
	public String senderName = null;
	public String thumbUrl = null;
	public long timeStamp = 0;
	
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("feedId", feedId);
		json.put("feedType", feedType);
		json.put("senderId", senderId);
		// senderName and thumbUrl are left out when null; the other keys are always written.
		if(senderName != null) json.put("senderName", senderName);
		if(thumbUrl != null) json.put("thumbUrl", thumbUrl);
		// The key is "timeStampe" in both toJson and fromJson. They must match for the timestamp
		// to survive a round trip.
		json.put("timeStampe", timeStamp);
		return json.toString();
	}
	
	public boolean isValid() {
		// Both feedId and senderId must be non-empty.
		return !(TextUtils.isEmpty(feedId) || TextUtils.isEmpty(senderId));
	}
	
	public static com.lorsatix.mthink.store.FeedShare fromJson(String json) {
		com.lorsatix.mthink.store.FeedShare result = new com.lorsatix.mthink.store.FeedShare();
		try {
			// Missing keys give the opt defaults rather than null. Malformed JSON is logged and
			// the fields keep their initial values.
			JSONObject obj = new JSONObject(json);
			result.feedId = obj.optString("feedId");
			result.feedType = obj.optInt("feedType");
			result.senderId = obj.optString("senderId");
			result.senderName = obj.optString("senderName");
			result.thumbUrl = obj.optString("thumbUrl");
			result.timeStamp = obj.optLong("timeStampe", 0);
		} catch (Exception e) {
			AppLogger.error("MTHINK", "FeedShare.toRestroeContent - Exception="+e.getMessage(), e);
		}
		return result;
	}
}
