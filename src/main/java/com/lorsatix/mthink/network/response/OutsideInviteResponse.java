package com.lorsatix.mthink.network.response;

import android.app.Activity;
import android.widget.Toast;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ServerResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reply to the e-mail invite of outsiders: a status, plus the addresses the server refused as
 * malformed and those that already belong to a member.
 */
public class OutsideInviteResponse extends ServerResponse {

    private int status;
    private ArrayList<String> invalidEmails = new ArrayList<String>();
    private ArrayList<String> existingEmails = new ArrayList<String>();

    @Override
    public ServerResponse parse(String payload) {
        return parseInvite(payload);
    }

    public OutsideInviteResponse parseInvite(String payload) {
        try {
            JSONObject json = new JSONObject(payload);
            // "200" as a string or a number both give 200; a missing status gives 0.
            status = json.optInt("status");
            readEmails(json.optJSONArray("invalidEmails"), invalidEmails);
            readEmails(json.optJSONArray("existingEmails"), existingEmails);
        } catch (Exception e) {
            AppLogger.error("OutsideInviteResponse", "parse - Exception=" + e.getMessage(), e);
            setError(e);
        }
        return this;
    }

    private void readEmails(JSONArray list, ArrayList<String> emails) {
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                emails.add(list.optString(i));
            }
        }
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getInvalidEmails() {
        return invalidEmails;
    }

    public ArrayList<String> getExistingEmails() {
        return existingEmails;
    }

    /**
     * True when the server refused no address.
     */
    public boolean isValid() {
        return invalidEmails.isEmpty() && existingEmails.isEmpty();
    }

    /**
     * Uses the same messages as the recipient input: one for malformed addresses, one for
     * addresses of members.
     */
    public void showWarning(Activity activity) {
        if (!invalidEmails.isEmpty()) {
            Toast.makeText(activity, StringResourceIds.error_email, Toast.LENGTH_SHORT).show();
        }
        if (!existingEmails.isEmpty()) {
            Toast.makeText(activity, StringResourceIds.error_member_invite_outsider, Toast.LENGTH_SHORT).show();
        }
    }
}
