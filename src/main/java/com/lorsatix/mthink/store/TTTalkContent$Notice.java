package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class TTTalkContent$Notice extends TTTalkContent implements Parcelable {

	/**
	 * Only status 0 counts as pending.
	 */
	public boolean isPending() {
		boolean pending = false;
		if (status == 0) {
			pending = true;
		}
		return pending;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Reads the fields from the nested "alert" object. Without that object the lookup throws and
	 * null is returned.
	 */
	public static TTTalkContent$Notice fromNotiGcmJson(JSONObject obj) {
		TTTalkContent$Notice data = null;
		try {
			data = new TTTalkContent$Notice();
			data.noticeId = obj.optString("notiMsgId");
			JSONObject alertObj = obj.optJSONObject("alert");
			data.noticeTitle = alertObj.optString("message");
			data.senderName = alertObj.optString("sender");
		} catch (Exception ex) {
			AppLogger.log("MTHINK", "toNotiGcmParse - Exception=" + ex.getMessage(), ex);
			data = null;
		}
		return data;
	}

	/**
	 * optString never throws here, so a notice is always returned, with "" for missing keys.
	 */
	public static TTTalkContent$Notice fromNotiMqttJson(JSONObject obj) {
		TTTalkContent$Notice data = null;
		try {
			data = new TTTalkContent$Notice();
			data.noticeId = obj.optString("notiMsgId");
			data.noticeTitle = obj.optString("notiTitle");
			data.senderName = obj.optString("sendUserName");
		} catch (Exception ex) {
			AppLogger.log("MTHINK", "toNotiMqttParse - Exception=" + ex.getMessage(), ex);
			data = null;
		}
		return data;
	}

	/**
	 * Reads the keys written by toJson.
	 */
	public static TTTalkContent$Notice fromRestoreJson(JSONObject obj) {
		TTTalkContent$Notice data = null;
		try{
			data = new TTTalkContent$Notice();
			data.noticeId = obj.optString("noticeId");
			data.noticeTitle = obj.optString("noticeTitle");
			data.senderName = obj.optString("senderName");
		}catch(Exception ex){
			AppLogger.log("MTHINK", "toNotiRestore - Exception=" + ex.getMessage(), ex);
			data = null;
		}
		return data;
	}

	public TTTalkContent$Notice()
	{
	}

	@Override
	public ContentValues toContentValues() {
		return null;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public boolean flagged;
	public int kind;
	public int status;
	public long timestamp;
	public String noticeId;
	public String noticeText;
	public String noticeTitle;
	public String senderName;

	/**
	 * A null id or title drops its key, and an empty senderName is left out, so fromRestoreJson
	 * yields "" for them.
	 */
	public String toJson() throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("noticeId", noticeId);
		obj.put("noticeTitle", noticeTitle);
		if(!TextUtils.isEmpty(senderName)){
			obj.put("senderName", senderName);
		}

		return obj.toString();
	}

	public TTTalkContent$Notice populateFromCursor(Cursor cursor)
	{
		return null;
	}

	public TTTalkContent readFromCursor(Cursor cursor)
	{
		return populateFromCursor(cursor);
	}
}
