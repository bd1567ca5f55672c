/*
 * Extends a user record with one group membership: group id and name, member status and leader
 * type. It is filled from a cursor laid out as PROJECTION2 or from a server JSON object with a
 * nested user. toUserGroup turns it into a ChatRoomEntry, mapping memberStatus to state and
 * leaderType to member. fillRow copies one PROJECTION2 row into a MatrixCursor.
 */
package com.lorsatix.mthink.store;

import android.database.Cursor;
import android.database.MatrixCursor;

import org.json.JSONObject;

import com.lorsatix.mthink.logging.AppLogger;

public class GroupMember extends UserRecord {

	/**
	 * The order must match restore and fillRow index for index, from 0 "_id" to 14 "member".
	 */
	public static final String[] PROJECTION2 = new String[] {
		"_id", "user_id", "user_name", "cell_phone", "email", "dept_name", "thumb_url", "image_url", "open_cell_phone", 
		"chatt_allow", "app_install", "user_state", "group_id", "state", "member"
	};
	
	public String groupId;
	public String groupName;
	public int memberStatus;
	public int leaderType;
	
	@Override
	public UserRecord fillFromCursor(Cursor c) {
		return restore(c);
	}
	
	public GroupMember restore(Cursor c) {
		// contentUri is USER_URI, so the inherited persistence targets the user table, not the
		// membership.
		contentUri = USER_URI;
        rowId = c.getLong(0);
        userId = c.getString(1);
        userName = c.getString(2);
        cellPhone = c.getString(3);
        email = c.getString(4);
        deptName = c.getString(5);
        thumbUrl = c.getString(6);
        imageUrl = c.getString(7);
        // Flag columns store 1 for true.
        openCellPhone = (c.getInt(8) == 1);
        chattAllow = (c.getInt(9) == 1);
        appInstall = (c.getInt(10) == 1);
        userState = c.getInt(11);
        groupId = c.getString(12);
        memberStatus = c.getInt(13);
        leaderType = c.getInt(14);
        return this;
    }
	
	public ChatRoomEntry toUserGroup() {
		ChatRoomEntry entry = new ChatRoomEntry();
		entry.groupId = groupId;
		entry.userId = userId;
		// Matches PROJECTION2, where column 13 "state" is read into memberStatus and 14 "member"
		// into leaderType.
		entry.member = leaderType;
		entry.state = memberStatus;
		return entry;
	}
	
	@Override
	public boolean isHidden() {
        // Always reports hidden, whatever the fields hold.
        return true;
    }
	
	/**
	 * Reads by advancing index and keeps the types: a long, seven strings, four ints, a string and
	 * two ints. c must follow PROJECTION2's order.
	 */
	public static void fillRow(MatrixCursor cursor, Cursor c) {
		int column = 0;
		MatrixCursor.RowBuilder builder = cursor.newRow();
		builder.add(c.getLong(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getString(column++));
		builder.add(c.getInt(column++));
		builder.add(c.getInt(column++));
		builder.add(c.getInt(column++));
		builder.add(c.getInt(column++));
        builder.add(c.getString(column++));
        builder.add(c.getInt(column++));
        builder.add(c.getInt(column++));
	}

	/**
	 * Returns null when restoreFromJson throws, for example when there is no "user" object, so
	 * callers must check.
	 */
	public static GroupMember fromJson(JSONObject json) {
		GroupMember member = null;
		
		try {
			member = new GroupMember().restoreFromJson(json);
		} catch (Exception e) {
			AppLogger.error("MTHINK", "toRestore - Exception="+e.getMessage(), e);
		}		
		return member;
	}
	
	public GroupMember restoreFromJson(JSONObject json) throws Exception {
		// groupName comes only from JSON; restore does not set it.
		groupId = json.optString("grpId");
		groupName = json.optString("grpName");
		userId = json.optString("userId");
		leaderType = json.optInt("leaderType");
		memberStatus = json.optInt("mbrStatus");
		
		JSONObject user = json.optJSONObject("user");
		// A missing user throws after the group fields are already set.
		if (user == null) {
			throw new Exception("Not found User !!!");
		}
		userName = user.optString("userName");
		deptName = user.optString("deptName");
		cellPhone = user.optString("tel");
		thumbUrl = user.optString("thumbUrl");
		imageUrl = user.optString("imageUrl");
		openCellPhone = (user.optInt("telOpenYn") == 1);
		chattAllow = (user.optInt("chattingAllowYn") == 1);
		appInstall = (user.optInt("appInstallYn") == 1);
		// userSort defaults to "999999" when absent; email and userState are not read from JSON.
		userSort = user.optString("userSortSeq", "999999");
		
		return this;
	}
}
