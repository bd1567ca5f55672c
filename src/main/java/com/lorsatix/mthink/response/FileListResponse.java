/*
 * Reads the JSON array under the key "910" into MinorStatus objects through fromJson, appending
 * each one to files. getJSONArray throws when that key is absent or not an array, so that case is
 * recorded as an exception and files is left unchanged. A failure partway through keeps the items
 * already added.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.MinorStatus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileListResponse extends ServerResponse {
	private static String SUCCESS_CODE = "200";

    public ArrayList files = new ArrayList();
  
	@Override
	public ServerResponse parse(String rawJson) {
        return parseFiles(rawJson);
	}

	
	public FileListResponse parseFiles(String rawJson){
        try {
            JSONObject obj = new JSONObject(rawJson);
            JSONArray arr = obj.getJSONArray("910");
            if(arr != null){
            	for(int i = 0; i < arr.length(); i++){
            		JSONObject fileJSON = arr.getJSONObject(i);
            		MinorStatus file = new MinorStatus();
            		file.fromJson(fileJSON);
            		files.add(file);
            	}
            }
        } catch (Exception e) {
        	setException(e);
        	AppLogger.log("ResponseError", "parse - Exception=" + e.getMessage(), e);
        }
        return this;
	}
	


}
