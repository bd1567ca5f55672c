/*
 * Reads an upload result: contentType 10, 20 and 30 set mediaType to 4, 2 and 3, and the latter
 * two also take thumbUrl from the nested addThumbFile object. Any other contentType leaves
 * mediaType 0 and thumbUrl unset, while the file name, extension and web URL are read in every
 * case.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONObject;

public class ChatUploadResponse extends ServerResponse {

	public String thumbUrl;
	public String webUrl;
	public String fileName;
	public String fileExt;
	public int mediaType;
	@Override
	public ServerResponse parse(String rawJson) {
		return parseUpload(rawJson);
	}
	
	public ChatUploadResponse parseUpload(String rawJson){
		try{
			JSONObject obj = new JSONObject(rawJson);
			switch(obj.optInt("contentType")){
			case 10:
				mediaType = 4;
				break;
			case 20:
				thumbUrl = obj.optJSONObject("addThumbFile").optString("thumbUrl");
				mediaType = 2;
				break;
			case 30:
				thumbUrl = obj.optJSONObject("addThumbFile").optString("thumbUrl");
				mediaType = 3;
				break;
			}

			fileName = obj.optString("fileName");
			fileExt = obj.optString("fileExt");
			webUrl = obj.optString("webUrl");
		}catch(Exception e){
			AppLogger.log("ResponseChattUpload", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}

}
