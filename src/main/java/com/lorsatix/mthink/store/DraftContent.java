/*
 * Saves unsent drafts as rows under DRAFT_URI. Each setter picks a type code and a parent key and
 * turns the draft into a JSON string held in message. toContentValues writes those three values as
 * columns. restore reads a row back and, based on the type, rebuilds content as a Feed, a
 * FeedComment or a ChattText.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DraftContent extends TTTalkContent{
	public static final Uri DRAFT_URI = Uri.parse(TTTalkContent.authorityUri + "/draft");
	/**
	 * These codes are stored in the "type" column and choose the branch in restore; the
	 * constructor's 0 matches none of them.
	 */
	private static final int DRAFT_FEED = 1;
	private static final int DRAFT_FEED_EDIT = 2;
	private static final int DRAFT_COMMENT = 3;
	private static final int DRAFT_TEXT = 4;

	public String parentKey;
	/**
	 * Holds the draft as JSON text; the setters write it and restore reads it from column 3.
	 */
	private String message;
	public TTTalkContent content;
	public int type;
	
	public DraftContent() {
		super();
		contentUri = DRAFT_URI;
		type = 0;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("parent_key", parentKey);
		values.put("message", message);
		return values;
	}

	/**
	 * With no parent given, the fixed key "feed_draft_key" is used, so a second feed draft saved
	 * this way gets the same key.
	 */
	public void setFeedDraft(Feed feed) throws JSONException {
		type = DRAFT_FEED;
		parentKey = "feed_draft_key";
		message = buildFeedJson(feed);
	}
	
	public void setFeedDraft(String parent, Feed feed) throws JSONException {
		type = DRAFT_FEED;
		parentKey = parent;
		message = buildFeedJson(feed);
	}

	public void setEditDraft(Feed feed) throws JSONException {
		type = DRAFT_FEED_EDIT;
		parentKey = "feed_draft_key";
		message = buildFeedJson(feed);
	}

	public void setEditDraft(String parent, Feed feed) throws JSONException {
		type = DRAFT_FEED_EDIT;
		parentKey = parent;
		message = buildFeedJson(feed);
	}
	
	public void setAttachmentDraft(String parent, String msg, FeedAttachment attach) throws JSONException {
		type = DRAFT_COMMENT;
		parentKey = parent;
		message = buildAttachmentJson(msg, attach);
	}

	/**
	 * The room id serves as the parent key, so each room gets its own text draft.
	 */
	public void setTextDraft(String roomId, String msg) throws JSONException {
		type = DRAFT_TEXT;
		parentKey = roomId;
		message = buildTextJson(msg);
	}

	private String buildFeedJson(Feed feed) throws JSONException {
		JSONObject contentJson = new JSONObject();
		
		contentJson.put("message", feed.message);

		// The "recipients" key is written only when the list is non-empty, and restore treats a
		// missing array as no recipients.
		if (!feed.recipients.isEmpty()) {
			JSONArray array = new JSONArray();
			JSONObject item;
			// The unchecked cast relies on feed.recipients holding only FeedRecipient items.
			for (FeedRecipient r : (ArrayList<FeedRecipient>) feed.recipients) {
				item = new JSONObject();
				r.toJson(item);
				array.put(item);
			}
			contentJson.put("recipients", array);
		}

		if (feed.hasImages()) {
			JSONArray array = new JSONArray();
			for (FeedAttachImage attachImage : (ArrayList<FeedAttachImage>) feed.images) {
				array.put(attachImage.toJson());
			}
			contentJson.put("attachImages", array);
		}

		if (feed.hasFiles()) {
			JSONArray array = new JSONArray();
			for (FeedAttachFile attachFile : (ArrayList<FeedAttachFile>) feed.files) {
				array.put(attachFile.toJson());
			}
			contentJson.put("attachFiles", array);
		}

		if (feed.hasPlace()) {
			contentJson.put("attachPlace", feed.place.toJson());
		}

		// Event times are stored as raw longs, and restore works out the date keys again instead
		// of storing them.
		if (feed.isEvent()) {
			JSONObject event = new JSONObject();
			event.put("eventStart", feed.eventStart);
			event.put("eventEnd", feed.eventEnd);
			event.put("eventAllday", feed.eventAllDay);
			contentJson.put("event", event);
		}
		return contentJson.toString();
	}

	private String buildAttachmentJson(String msg, FeedAttachment attach) throws JSONException {
		JSONObject contentJson = new JSONObject();
		
		contentJson.put("message", msg);
		if (attach != null) {
			contentJson.put("attachment", attach.toJson());
		}
		return contentJson.toString();
	}

	private String buildTextJson(String msg) throws JSONException {
		JSONObject contentJson = new JSONObject();
		
		contentJson.put("message", msg);
		return contentJson.toString();
	}

	public DraftContent restore(Cursor cursor) {
		// Fixed column indices: the query's projection must return the row id, type, parent_key
		// and message in that order.
		rowId = cursor.getLong(0);
		type = cursor.getInt(1);
		parentKey = cursor.getString(2);
		message = cursor.getString(3);
		
		try {
			// A null or malformed message throws here and jumps to the catch; rowId, type,
			// parentKey and message are already set, but content is not.
			JSONObject json = new JSONObject(message);
			
			switch (type) {
			case DRAFT_FEED:
			case DRAFT_FEED_EDIT:
				Feed feed = new Feed();
				feed.message = json.optString("message");

				JSONObject item;
				JSONArray array = json.optJSONArray("recipients"); 
				if (array != null) {
					FeedRecipient f;
					for (int i = 0; i < array.length(); i++) {
						f = new FeedRecipient().restoreFromJson(array.getJSONObject(i));
						feed.recipients.add(f);
					}
				}

				array = json.optJSONArray("attachImages");
				if (array != null) {
					FeedAttachImage attachImage;
					for (int i = 0; i < array.length(); i++) {
						// The cast assumes parseAttachment returns a FeedAttachImage for these
						// entries; any other type throws and ends the whole restore.
						attachImage = (FeedAttachImage) FeedAttachment.parseAttachment(array.getJSONObject(i));
						// Images, files and the place whose local file no longer exists are
						// dropped, so a restored feed can hold fewer attachments than were saved.
						if (attachImage.hasLocalFile()) {
							feed.images.add(attachImage);
						}
					}
				}

				array = json.optJSONArray("attachFiles");
				if (array != null) {
					FeedAttachFile attachFile;
					for (int i = 0; i < array.length(); i++) {
						attachFile = (FeedAttachFile) FeedAttachment.parseAttachment(array.getJSONObject(i));
						if (attachFile.hasLocalFile()) {
							feed.files.add(attachFile);
						}
					}
				}

				item = json.optJSONObject("attachPlace");
				if (item != null) {
					FeedAttachPlace place = (FeedAttachPlace) FeedAttachment.parseAttachment(item);
					if (place.hasLocalFile()) {
						feed.place = place;
					}
				}
				
				item = json.optJSONObject("event");
				if (item != null) {
					feed.eventStart = item.optLong("eventStart", 0L);
					feed.eventEnd = item.optLong("eventEnd", 0L);
					feed.eventAllDay = item.optBoolean("eventAllday", false);
					// Date keys come from the restored times, so an event with no saved times gets
					// keys for time 0.
					feed.eventStartDate = TTTalkContent.toDateKey(feed.eventStart);
					feed.eventEndDate = TTTalkContent.toDateKey(feed.eventEnd);
				}

				content = feed;
				break;

			case DRAFT_COMMENT:
				FeedComment comment = new FeedComment();
				comment.content = json.optString("message");
				item = json.optJSONObject("attachment");
				if (item != null) {
					// The comment attachment is always rebuilt as a FeedAttachImage through
					// fromJson, unlike the feed path, which uses parseAttachment.
					FeedAttachImage attachImage = (FeedAttachImage) new FeedAttachImage().fromJson(item);
					comment.attachImage = attachImage;
				}
				content = comment;
				break;
				
			case DRAFT_TEXT:
				ChattText text = new ChattText();
				text.text = json.optString("message");
				content = text;
				break;
			}
		} catch (Exception e) {
			AppLogger.error("MTHINK", "restore [Draft] - Exception=" + e.getMessage(), e);
		}

		return this;
	}

    @Override
    public TTTalkContent readFromCursor(Cursor cursor) {
        // Delegates so that generic cursor readers get the same restore logic.
        return restore(cursor);
    }
}
