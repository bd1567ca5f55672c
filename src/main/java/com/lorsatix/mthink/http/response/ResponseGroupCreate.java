package com.lorsatix.mthink.http.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.HttpResponse2;

import org.json.JSONObject;

/**
 * Reply to the first step of making or editing a group: the id and name the server gives, which
 * the follow-up group request carries.
 */
public class ResponseGroupCreate extends HttpResponse2 {

    public String groupId;
    public String groupName;

    @Override
    public HttpResponse2 parse(String payload) {
        return parseCreate(payload);
    }

    public ResponseGroupCreate parseCreate(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // Same keys as a group object; a missing key gives an empty string.
            groupId = json.optString("grpId");
            groupName = json.optString("grpName");
        } catch (Exception e) {
            AppLogger.error("ResponseGroupCreate", "parse - Exception=" + e.getMessage(), e);
            setError(e);
        }
        return this;
    }
}
