package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain holder for contact fields. contactId can be set but is read only by toString.
 */
public class TTTalkContent$Contact extends TTTalkContent implements Parcelable {

	private String name;
	private String email;
	private String thumbnail;
	private int contactId;

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName(){
		return name;
	}

	public void setName(String name){
		this.name = name;
	}

	public String getEmail(){
		return email;
	}

	public void setEmail(String email){
		this.email = email;
	}

	public String getThumbnail(){
		return thumbnail;
	}

	public void setThumbnail(String thumbnail){
		this.thumbnail = thumbnail;
	}

	/**
	 * Includes all four fields.
	 */
	public String toString(){
		return "contactId=" + contactId + ",name=" + name + ",email=" + email + ",thumnail=" + thumbnail;
	}

	public TTTalkContent readFromCursor(Cursor cursor)
	{
		return populateFromCursor(cursor);
	}

	@Override
	public ContentValues toContentValues() {
		return null;
	}

	public TTTalkContent$Notice populateFromCursor(Cursor cursor) {
		return null;
	}

	public TTTalkContent$Contact()
	{
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
