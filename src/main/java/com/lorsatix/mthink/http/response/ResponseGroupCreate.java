package com.lorsatix.mthink.http.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ServerResponse;

import org.json.JSONObject;

/**
 * Reply to the first step of making or editing a group with a photo, the photo's upload (POST
 * /rest/file): where the server keeps the picture and its thumbnail, which the group object
 * carries into the follow-up group request and its listeners.
 */
public class ResponseGroupCreate extends ServerResponse {

    public String thumbUrl;
    public String imageUrl;

    @Override
    public ServerResponse parse(String payload) {
        return parseCreate(payload);
    }

    public ResponseGroupCreate parseCreate(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // The keys of an attachment upload's reply; a missing key gives an empty string.
            thumbUrl = json.optString("thumbUrl");
            imageUrl = json.optString("webUrl");
        } catch (Exception e) {
            AppLogger.error("ResponseGroupCreate", "parse - Exception=" + e.getMessage(), e);
            setError(e);
        }
        return this;
    }
}
