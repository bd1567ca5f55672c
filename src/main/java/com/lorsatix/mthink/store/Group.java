/*
 * Maps one row of the group table to an id, name, type, order, colour, image URLs and a chat flag,
 * with the usual cursor and ContentValues conversions. It also acts as a Comparator that sorts
 * groups by groupOrder in ascending order. update2 drops the group from TalkDataSet's cache after
 * writing. delete2 hands the delete to TTTalkDBProvider.applyGroupDeleteBatch.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Comparator;

public class Group extends TTTalkContent implements Comparator {
	
    public static final Uri GROUP_URI = Uri.parse(authorityUri + "/group");
    public static final Uri groupGroupIdUri = Uri.parse(authorityUri + "/groupGroupIdField");

    public String groupId;
    public String groupName;
    public int groupType;
    public int groupOrder;
    public int groupColor;
    public String thumbUrl;
    public String imageUrl;
    public boolean groupChat;

    public int compareByOrder(Group s1, Group s2) {
    	// Orders 2 and 5 give -3, so order 2 sorts first. This holds for orders whose difference
    	// fits in an int.
    	return s1.groupOrder-s2.groupOrder;
    }
    
    @Override
	public int compare(Object s1, Object s2) {
		// The arguments are cast, so anything other than a Group throws ClassCastException.
		return compareByOrder((Group)s1, (Group)s2);
	}
    
    public static Uri buildGroupIdUri(String groupId) {
    	// Appends the group id as a path segment to groupGroupIdUri.
    	return groupGroupIdUri.buildUpon().appendPath(groupId).build();    	
    }    
    
    public Group() {
        super();
        contentUri = GROUP_URI;
        groupOrder = 0;
    }
    
    /*
     * Methods for GROUP
     */
    
    @Override
	public int update2(Context context, ContentValues values) {
		// The cache entry is removed only after the write, so a cached copy does not outlive the
		// change.
		int count = super.update2(context, values);
		TalkDataSet.getInstance().removeGroupCache(groupId);
		return count;
	}
    
    @Override
    public int delete2(Context context) {
    	if (isSaved() == false) {
    		throw new UnsupportedOperationException();
    	}
    	
    	// The row count comes from the batch helper.
    	return TTTalkDBProvider.applyGroupDeleteBatch(this);
    }
    
    public Group restore(Cursor c) {
    	contentUri = GROUP_URI;
        rowId = c.getLong(0);
        groupId = c.getString(1);
        groupName = c.getString(2);
        groupType = c.getInt(3);
        groupOrder = c.getInt(4);
        groupColor = c.getInt(5);
        thumbUrl = c.getString(6);
        imageUrl = c.getString(7);
        // A stored 1 means true; toContentValues writes the boolean back to this column.
        groupChat = (c.getInt(8) == 1);        
        return this;
    }
    
    @Override
	public TTTalkContent readFromCursor(Cursor c) {
		return restore(c);
	}
    
	@Override
	public ContentValues toContentValues() {
		 ContentValues values = new ContentValues();
	        values.put("group_id", groupId);
	        values.put("group_name", groupName);
	        values.put("group_type", groupType);
	        values.put("group_order", groupOrder);
	        values.put("group_color", groupColor);
	        values.put("thumb_url", thumbUrl);
	        values.put("image_url", imageUrl);
	        values.put("group_chat", groupChat);
	        return values;
	}
	
	@Override
	public String toString() {
        StringBuffer sb = new StringBuffer("toString - Group=");
        sb.append("mId=" + rowId).append("mGroupoId="+ groupId + ", ").append("mGroupName=" + groupName + ", ")
        	.append("mGroupType="+ groupType +", ").append("mGroupOrder=" + groupOrder);

        return sb.toString();
    }
}
