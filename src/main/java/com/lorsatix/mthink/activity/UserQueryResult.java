/*
 * Turns a user search JSON reply into a MatrixCursor with the same columns as
 * UserRecord.PROJECTION, so the search list adapter can show server results like local store rows.
 * Each element of the "list" array becomes one row unless it is the current user. Any parse
 * failure is recorded with setError instead of being thrown.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;

import org.json.JSONArray;
import org.json.JSONObject;

class UserQueryResult extends ServerResponse {

    /**
     * Created with the object, so getCursor returns an empty cursor when nothing was parsed.
     */
    private MatrixCursor cursor = new MatrixCursor(UserRecord.PROJECTION);

    @Override
    public ServerResponse parseResponse(String json) {
        return parse(json);
    }

    public Cursor getCursor() {
        return cursor;
    }

    public UserQueryResult parse(String json) {
        String currentUserId = DeviceInfo.getUserId();
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.optJSONArray("list");
            // A reply without a "list" array yields an empty cursor and no error.
            if (array != null) {
                for (int i=0; i<array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Rows whose userId equals DeviceInfo.getUserId() are skipped. A null id
                    // or a null array item throws and marks the result as an error.
                    if (!currentUserId.equals(item.optString("userId"))) {
                        MatrixCursor.RowBuilder row = cursor.newRow();
                        // Values are added in column order, so this sequence must follow
                        // PROJECTION. Missing string fields become empty strings, missing int
                        // fields become 0, and userSortSeq falls back to "999999".
                        row.add(-1);
                        row.add(item.optString("userId"));
                        row.add(item.optString("userName"));
                        row.add(item.optString("tel"));
                        row.add(item.optString("email"));
                        row.add(item.optString("deptName"));
                        row.add(item.optString("thumbUrl"));
                        row.add(item.optString("imageUrl"));
                        row.add(item.optInt("telOpenYn"));
                        row.add(item.optInt("chattingAllowYn"));
                        row.add(item.optInt("appInstallYn"));
                        row.add(1);
                        row.add(item.optString("userSortSeq", "999999"));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.debug("MemberListFragment", "parse - Exception=" + e.getMessage(), e);
            setError(e);
        }
        return this;
    }
}
