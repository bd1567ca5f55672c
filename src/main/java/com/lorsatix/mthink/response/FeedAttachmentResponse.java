/*
 * Reads an uploaded attachment's file key, sequence number, and thumbnail and web URLs from server
 * JSON.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class FeedAttachmentResponse extends ServerResponse {

	public String fileKey;
	public int fileSeq;
	public String thumbUrl;
	public String webUrl;
	
	@Override
	public ServerResponse parse(String rawJson) {
		return parseAttachment(rawJson);
	}
	
	public FeedAttachmentResponse parseAttachment(String rawJson){
		try{
			JSONObject obj = new JSONObject(rawJson);
			fileKey = obj.optString("fileKey");
			// A response without fileSeq leaves -1 here instead of 0.
			fileSeq = obj.optInt("fileSeq", -1);
			thumbUrl = obj.optString("thumbUrl");
			webUrl = obj.optString("webUrl");
		}catch(Exception e){
			AppLogger.log("ResponseFeedAttachment", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}

}
