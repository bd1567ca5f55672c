/*
 * Rebuilds a feed entry from one cursor row of the feed table. It fills the scalar fields
 * inherited from Feed and turns three JSON columns into recipients, file and image attachments,
 * and a place. restore clears those collections before filling them, so one instance can be reused
 * across rows. A parse failure is logged, the item is left partly filled and it is still returned.
 * containsToken is a separate helper that matches whole space-separated words.
 */
package com.lorsatix.mthink.store;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONObject;

import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;

public class FeedItem extends Feed {

	@Override
	public Feed restoreFromCursor(Cursor c) {
		return restore(c);
	}
	
	public FeedItem restore(Cursor c) {
		try {
			String shareJson = c.getString(6);
			// A null or empty column leaves share null.
			share = null;
			if (TextUtils.isEmpty(shareJson) == false) {
				share = FeedShare.fromJson(shareJson);
			}
			rowId = c.getLong(0);
			feedId = c.getString(1);
			senderId = c.getString(2);
			feedType = c.getInt(4);
			contentType = c.getInt(5);
			title = c.getString(7);
			sumupText = c.getString(8);
			bookmark = (c.getInt(9) == 1);
			state = c.getInt(10);
			likes = c.getInt(11);
			like = (c.getInt(12) == 1);
			comments = c.getInt(13);
			reads = c.getInt(14);
			read = (c.getInt(15) == 1);
			eventStart = c.getLong(16);
			eventEnd = c.getLong(17);
			eventStartDate = c.getLong(18);
			eventEndDate = c.getLong(19);
			eventRepeat = c.getInt(20);
			eventAllDay = (c.getInt(21) == 1) ? true : false;
			createDate = c.getLong(24);
			updateDate = c.getLong(25);
			sourceTag = c.getString(26);
			sourceId = c.getString(27);
			// The raw summary is passed through TextFormatter after the other fields are read.
			sumupText = TextFormatter.format(sumupText);
			
			// Clearing first stops a reused instance from piling up entries from earlier rows.
			recipients.clear();
			files.clear();
			images.clear();
			hashTags.clear();
			place = null;
			// Column 3 holds a JSON array with one recipient object per element.
			String json = c.getString(3);
			if (TextUtils.isEmpty(json) == false) {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FeedRecipient recipient = new FeedRecipient().restoreFromJson(obj);
					recipients.add(recipient);
				}
			}
			
			json = c.getString(22);
			if (TextUtils.isEmpty(json) == false) {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					FeedAttachment attach = FeedAttachment.parseAttachment(obj);
					if (attach != null) {
						// Attachments are sorted by content type. 10 goes to files and 20 or 30 to
						// images. 50 becomes the single place, and a later one replaces an earlier
						// one. Other types and null results are dropped.
						int contentType = attach.getContentType();
						if (contentType == 10) {
							files.add((FeedAttachFile)attach);
						} else if (contentType == 20 || contentType == 30) {
							images.add((FeedAttachImage)attach);
						} else if (contentType == 50) {
							place = (FeedAttachPlace)attach;
						}
					}
				}
			}
			
			// The raw hashtag text is kept and also parsed into hashTags.
			hashTagsText = c.getString(23);
			parseHashTags(hashTagsText);
		} catch (Exception e) {
			AppLogger.error("MTHINK", "restore - Exception="+e.getMessage(), e);
		}		
		
		return this;
	}
	
	/**
	 * Splits text on spaces and compares each word exactly. containsToken("#a #b", "#b") is true,
	 * while "#bc" does not match "#b". Empty text or an empty token gives false.
	 */
	public static boolean containsToken(String text, String token) {
		boolean found = false;
		
		if (TextUtils.isEmpty(text) == false && TextUtils.isEmpty(token) == false) {
			StringTokenizer tokens = new StringTokenizer(text, " ");
			while (tokens.hasMoreElements()) {
				String item = tokens.nextToken();
				if (TextUtils.isEmpty(item) == false && item.equals(token) == true) {
					found = true;
					break;
				}
			}
		}
		
		return found;
	}
}
