/*
 * Maps one row of the user-group table under USER_GROUP_URI to a group id, user id, state and
 * member value. restore reads a row by column position and toContentValues writes it back by
 * column name. The two setters change one column of a row that is already stored, through the
 * content resolver and getUri(). Both setters throw unless isSaved() is true, so the entry must be
 * stored before either is called.
 */
package com.lorsatix.mthink.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ChatRoomEntry extends TTTalkContent {
    public static final Uri USER_GROUP_URI = Uri.parse(authorityUri + "/userGroup");
    public static final Uri userGroupUserIdUri = Uri.parse(authorityUri + "/userGroupUserIdField");
    public String groupId;
    public String userId;
    public int state;
    public int member;

    public static Uri buildIdUri(long id) {
        return ContentUris.withAppendedId(USER_GROUP_URI, id);
    }

    /*
     * Methods for TALK_USER_GROUP
     */
    public void setState(Context context, int value) {
		// An unsaved entry is refused before anything changes, so the field keeps its old value.
		if (isSaved() == false) {
    		throw new UnsupportedOperationException();
        }
        
        // The field is set before the write, so it holds the new value even if the update matches
        // no row.
        this.state = value;
        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        values.put("state", value);
        resolver.update(this.getUri(), values, null, null);
    }
    
	public void setMember(Context context, int value) {
		if (isSaved() == false) {
    		throw new UnsupportedOperationException();
        }
		
		this.member = value;
		ContentValues values = new ContentValues();
	    ContentResolver resolver = context.getContentResolver();
	    values.put("member", value);
	    resolver.update(this.getUri(), values, null, null);
	}
	    
    public ChatRoomEntry() {
        super();
        // Points the entry at the user-group table; restore sets it again so a reused instance
        // keeps it.
        contentUri = USER_GROUP_URI;
    }
    
    public ChatRoomEntry restore(Cursor c) {
    	contentUri = USER_GROUP_URI;
        // Columns are read by position: 0 row id, 1 group id, 2 user id, 3 state, 4 member. The
        // cursor's projection must follow this order.
        rowId = c.getLong(0);
        groupId = c.getString(1);
        userId = c.getString(2);
        state = c.getInt(3);
        member = c.getInt(4);      
        return this;
    }
    
    @Override
	public TTTalkContent readFromCursor(Cursor c) {
		return restore(c);
	}
    
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
        // Keys are column names while restore uses positions, so the two must change together. The
        // row id is not included.
        values.put("group_id", groupId);
        values.put("user_id", userId);
        values.put("state", state);
        values.put("member", member);
        return values;
	}
	
	@Override
    public String toString() {
        StringBuffer sb = new StringBuffer("toString - GroupUser=");
        // state and member are not printed.
        sb.append("mId=" + rowId).append("mUserId=" + userId + ", ").append("mGroupId=" + groupId);
        return sb.toString();
    }
}
