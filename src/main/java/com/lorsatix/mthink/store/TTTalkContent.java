package com.lorsatix.mthink.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TTTalkContent {

	public abstract TTTalkContent readFromCursor(Cursor cursor);
	public abstract ContentValues toContentValues();

	public static final Uri authorityUri =
			Uri.parse("content://" + TTTalkDBProvider.authority);
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Builds a row object from the cursor's current row, and column 0 must be the row id. Returns
	 * null when reflection fails, and otherwise whatever readFromCursor returns.
	 */
	public static TTTalkContent fromCursor(Cursor cursor, Class type) {
		TTTalkContent target = null;
		try {
			if (type.equals(ChattMessage.class)) {
				// Column 5 holds the content type that picks the ChattMessage subclass.
				int contentType = cursor.getInt(5);
				target = ChattMessage.createByType(contentType);
				target.rowId = cursor.getLong(0);
				target = target.readFromCursor(cursor);
			} else {
				// The type needs a no-argument constructor that is visible from here.
				target = (TTTalkContent) type.newInstance();
				target.rowId = cursor.getLong(0);
				target = target.readFromCursor(cursor);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return target;
	}

	public long rowId;
	public Uri contentUri;
	private Uri cachedUri;
	public int index;

	TTTalkContent() {
		rowId = -1;
		contentUri = null;
		cachedUri = null;
		index = -1;
	}

	/**
	 * Built once and then cached, so a later change to rowId or contentUri is not picked up. Call
	 * this only after the row is saved.
	 */
	public Uri getUri() {
		if (cachedUri == null) {
			cachedUri = ContentUris.withAppendedId(contentUri, rowId);
		}
		return cachedUri;
	}
	public boolean isSaved() {
		return (rowId != -1);
	}

	public Uri insert2(Context context) {
		if (isSaved())
			throw new UnsupportedOperationException();
		Uri uri = context.getContentResolver().insert(contentUri, toContentValues());
		// The new row id is the second path segment, e.g. "channel/42" gives 42.
		rowId = Long.parseLong(uri.getPathSegments().get(1));
		return uri;
	}

	public int update2(Context context, ContentValues values) {
		if (!isSaved())
			throw new UnsupportedOperationException();
		return context.getContentResolver().update(getUri(), values, null, null);
	}

	public int delete2(Context context) {
		if (!isSaved())
			throw new UnsupportedOperationException();
		int count = context.getContentResolver().delete(getUri(), null, null);
		return count;
	}

	/**
	 * Formats as yyyyMMdd in the default time zone and reads the result as a number, so the keys
	 * sort by day.
	 */
	public static long toDateKey(long time) {
		return Long.valueOf(dateFormat.format(new Date(time)));
	}
}
