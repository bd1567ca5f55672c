/*
 * Represents one comment on a feed, stored in the feed-comment table, with an optional attached
 * image. restore fills it from a cursor row, parsing the attachment JSON and building a
 * hashtag-styled Spanned of the text. toContentValues and toJson turn it back into table values or
 * a JSON string. updateState and updateValues change a row that is already stored and keep the
 * fields in step. delete2 removes the image's local file before deleting the row.
 */
package com.lorsatix.mthink.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;

public class FeedComment extends TTTalkContent{

	public static final Uri feedCommentUri = Uri.parse(authorityUri + "/feedComment");
	public static final Uri feedCommentMessageIdUri = Uri.parse(authorityUri + "/feedCommentMessageIdField");
	
	public String feedId;
	public String commentId;
	public String senderId;
	public int mode;
	public int type;
	public String content;
	public int state;
	public long createDate;
	public long updateDate;
	public String temporary;
	public String regUserName;
	public String extraInfo;
	/**
	 * Comment count of the feed after this comment arrived, set by the push handlers. Not stored.
	 */
	public int commentCount;
	/**
	 * Upload progress of an attached image while the comment is being sent. Not stored.
	 */
	public int progress;
	
	/**
	 * Cache of the styled text. getSpannedContent fills it lazily, restore fills it at once and
	 * setSpannedContent replaces it. Assigning content afterwards does not refresh it.
	 */
	private Spanned spannedContent;
	private HashTagParser hashtagParser;
	FeedAttachImage attachImage;
	
	/**
	 * Addresses a comment by its message id: "42" appends "/42" to feedCommentMessageIdUri.
	 */
	public static Uri buildMessageIdUri(String messageId) {
		return feedCommentMessageIdUri.buildUpon().appendPath(messageId).build();
	}
	
	public FeedComment() {
		super();
        contentUri = feedCommentUri;
        hashtagParser = new HashTagParser();
        type = 0;
        state = 0;
	}
	
	public boolean hasAttachImage() {
		return attachImage != null;
	}
	
	public FeedAttachImage getAttachImage() {
		return attachImage;
	}
	
	public void setAttachImage(FeedAttachImage attachImage) {
		this.attachImage = attachImage;
	}
	
	public void updateState(Context context, int state) {
		if (isSaved() == false) {
			throw new UnsupportedOperationException();
		}
		
		this.state = state;
		
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		values.put("state", state);
		resolver.update(this.getUri(), values, null, null);
	}
	
	/**
	 * Copies state, comment_id, create_date and update_date from values into the fields when
	 * present. It then always sets the attachments column from the current attachImage, so each
	 * call writes or clears the attachment even if values did not name it. The caller's
	 * ContentValues object is modified. Any exception in the block is logged and rethrown as
	 * UnsupportedOperationException.
	 */
	public void updateValues(Context context, ContentValues values) {
		if (isSaved() == false) {
			throw new UnsupportedOperationException();
		}
		
		try {
			ContentResolver resolver = context.getContentResolver();
			
			if (values.containsKey("state")) {
				// A key present with a null value fails to unbox here and ends in the catch below.
				state = values.getAsInteger("state");	
			}
			
			if (values.containsKey("comment_id")) {
				commentId = values.getAsString("comment_id");
			}
			
			if (values.containsKey("create_date")) {
				createDate = values.getAsLong("create_date");
			}
			
			if (values.containsKey("update_date")) {
				updateDate = values.getAsLong("update_date");
			}
			
			// A comment without an image writes SQL NULL, which restore reads as no attachment.
			if (hasAttachImage() == true) {
				values.put("attachments", attachImage.toJson().toString());
			} else {
				values.putNull("attachments");
			}
			
			resolver.update(this.getUri(), values, null, null);
			
		} catch (Exception e) {
			AppLogger.error("MTHINK", "updateFeedAttachment - Exception="+e.getMessage(), e);
			throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public int delete2(Context context) {
		if (isSaved() == false) {
			throw new UnsupportedOperationException();
		}
		
		// The local file goes first and is removed even if the row delete then removes nothing.
		if (attachImage != null) {
			attachImage.deleteLocalFile();			
		}
		return context.getContentResolver().delete(this.getUri(), null, null);
	}
	
	public Spanned getSpannedContent() {
		if (spannedContent == null) {
			spannedContent = hashtagParser.toSpanned(content);
		}
		
		return spannedContent;
	}
	
	public void setSpannedContent(String text) {
		spannedContent = hashtagParser.toSpanned(text);
	}
	
	/**
	 * Copies the stored fields but not mode, type, commentCount, progress or the cached Spanned.
	 * attachImage is the same object afterwards, not a copy. A Spanned cached earlier stays in
	 * place.
	 */
	public void copyFrom(FeedComment src) {
		rowId = src.rowId;
		feedId = src.feedId;
		commentId = src.commentId;
		senderId = src.senderId;
		state = src.state;
		content = src.content;
		createDate = src.createDate;
		updateDate = src.updateDate;
		temporary = src.temporary;
		attachImage = src.attachImage;
		regUserName = src.regUserName;
		extraInfo = src.extraInfo;
	}
	
	/*
     * Methods for FEED_COMMENT
     */
	
	@Override
	public ContentValues toContentValues() {
		// regUserName and extraInfo, which restore reads, are not written here, and neither is
		// rowId. If building the attachment JSON throws, the error is logged and the values
		// gathered so far are returned without an attachments key.
		ContentValues values = new ContentValues();
		try {
			values.put("feed_id", feedId);
			values.put("comment_id", commentId);
			values.put("sender_id", senderId);
			values.put("state", state);
			values.put("comment", content);
			values.put("create_date", createDate);
			values.put("update_date", updateDate);
			values.put("temporary", temporary);
			if (hasAttachImage() == true) {
				values.put("attachments", attachImage.toJson().toString());
			} else {
				values.putNull("attachments");
			}
		} catch (Exception e) {
			AppLogger.error("MTHINK", "toContentValues - Exception="+e.getMessage(), e);
		}
		return values;
	};
	
	public String toJson() throws JSONException {
		// Key names differ from the column names. state, temporary and the attachment are not
		// included.
		JSONObject json = new JSONObject();
    	json.put("feedId", feedId);
    	json.put("feedCmntId", commentId);
    	json.put("commentContent", content);
    	json.put("regUserId", senderId);
    	json.put("regUserName", regUserName);
    	json.put("regDatetime", createDate);
    	json.put("updDatetime", updateDate);
    	
    	String commentJsonStr = json.toString();
    	return commentJsonStr;		
	}
	
	public FeedComment restore(Cursor c) {
		try {
			// Column 6 holds the attachment JSON and is read after the others. Columns 7 to 11
			// hold the dates, temporary, regUserName and extraInfo. Any exception leaves the
			// comment partly filled and is only logged.
			rowId = c.getLong(0);
			feedId = c.getString(1);
			commentId = c.getString(2);
			senderId = c.getString(3);
			state = c.getInt(4);
			content = c.getString(5);
			createDate = c.getLong(7);
			updateDate = c.getLong(8);
			temporary = c.getString(9);
			regUserName = c.getString(10);
			extraInfo = c.getString(11);
			String attachJson = c.getString(6);
			// An empty column leaves attachImage as it was, so a reused instance keeps an earlier
			// image. A parsed attachment of another class fails the cast and ends in the catch
			// below.
			if (TextUtils.isEmpty(attachJson) == false) {
				attachImage = (FeedAttachImage)FeedAttachment.parseAttachment(new JSONObject(attachJson));
			}
			spannedContent = hashtagParser.toSpanned(content);
			
			// A row without a registered user name shows temporary as the name.
			if (TextUtils.isEmpty(regUserName)) {
				regUserName = temporary;
			}
		} catch (Exception e) {
			AppLogger.error("MTHINK", "restore - Exception="+e.getMessage(), e);
		}
		
		return this;
	}

	@Override
	public TTTalkContent readFromCursor(Cursor c) {
		return restore(c);
	}
}
