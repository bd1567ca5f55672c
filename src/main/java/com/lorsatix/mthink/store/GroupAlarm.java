/*
 * Holds one group's notification settings: a bit mask of enabled alert kinds and a ringtone
 * string, stored in the group-alarm table. The setters change a stored row through update2 with
 * the application-wide context. The is...Enabled methods each test one bit of the mask. A new
 * instance starts with mask 0x3f, which has every bit tested here set.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;

public final class GroupAlarm extends TTTalkContent {
    public static final Uri GROUP_ALARM_URI = Uri.parse(authorityUri + "/groupAlarm");
    public static final Uri groupAlarmGroupIdUri = Uri.parse(authorityUri + "/groupAlarmGroupIdField");
    public String groupId;
    public int notification;
    public String ringtone;
    
    /*
     * Methods for GROUP_ALARM
     */

    public void setNotification(int noti) {
    	if (isSaved() == false) {
    		throw new UnsupportedOperationException();
        }
    	
    	notification = noti;
    	
    	ContentValues values = new ContentValues();
    	values.put("notification", notification);
    	
    	// Uses TTTalkApplication.appContext, so callers need no Context of their own.
    	this.update2(TTTalkApplication.appContext, values);
    }
    
    public void setRingtone(String ring) {
    	if (isSaved() == false) {
    		throw new UnsupportedOperationException();
        }
    	
    	// Null becomes an empty string in the field, while the value written below is ring as
    	// given.
    	ringtone = (ring == null) ? "" : ring;
    	
    	ContentValues values = new ContentValues();
    	values.put("ringtone", ring);
    	
    	this.update2(TTTalkApplication.appContext, values);
    }
    
	public GroupAlarm() {
        super();
        contentUri = GROUP_ALARM_URI;
        notification = 0x3f;
    }
	
	public int getNotification() {
		return notification;
	}
	
	public boolean isSoundEnabled() {
		// The bits are 0x01 sound, 0x04 vibrate, 0x08 LED and 0x20 popup. Mask 0x05 enables sound
		// and vibrate only.
		return ((notification & 1) == 1) ? true : false;
	}
	
	public boolean isVibrateEnabled() {
		return ((notification & 4) == 4) ? true : false;
	}
	
	public boolean isLedEnabled() {
		return ((notification & 8) == 8) ? true : false;
	}
	
	public boolean isPopupEnabled() {
		return ((notification & 0x20) == 0x20) ? true : false;
	}
	
	public String getRingtone() {
		// A null field reads as "default".
		return (ringtone == null) ? "default" : ringtone;
	}
	
	/**
	 * True when the group has its own ringtone, that is one was stored and it is neither empty
	 * (cleared by setRingtone(null)) nor "default". A stored "null" is custom too: it silences the
	 * group.
	 */
	public boolean hasCustomSound() {
		return !TextUtils.isEmpty(ringtone) && !"default".equals(ringtone);
	}
	
	public GroupAlarm restore(Cursor c) {
		// Columns by position: 0 row id, 1 group id, 2 notification mask, 3 ringtone.
		contentUri = GROUP_ALARM_URI;
		rowId = c.getLong(0);
		groupId = c.getString(1);
		notification = c.getInt(2);
		ringtone = c.getString(3);				
        return this;
    }

	@Override
	public TTTalkContent readFromCursor(Cursor c) {
		return restore(c);
	}
	
	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("groupId", groupId);
        values.put("notification", notification);
        values.put("ringtone", ringtone);
        return values;
	}
}
