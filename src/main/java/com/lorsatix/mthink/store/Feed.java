/*
 * Maps one feed post between a content provider row, a small JSON summary and Android notification
 * cleanup. The public fields mirror the row's columns. toContentValues writes them, and
 * restoreFromCursor reads them back by fixed column index. Recipients and attachments are stored
 * as JSON arrays in single columns. Hash tags live both as a set and as a space-joined string, and
 * every mutator keeps the two in step through joinHashTags. The per-field setters write straight
 * through to the provider and need an already saved row. delete2 also removes related notification
 * rows, comments and local files.
 */
package com.lorsatix.mthink.store;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.common.NotificationController;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feed
extends TTTalkContent
implements Comparator
{
	/**
	 * Both URIs hang off the inherited authorityUri; buildMessageIdUri appends one path segment to
	 * the second, e.g. "abc" gives ".../feedMessageIdField/abc".
	 */
	public static final Uri feedUri = Uri.parse(authorityUri + "/feed");
	public static final Uri feedMessageIdUri = Uri.parse(authorityUri + "/feedMessageIdField");

	public String feedId;
	public String senderId;
	/**
	 * feedType values 1 and 2 drive branches below: 1 keeps a title in fromJson and maps to
	 * notification type 2 on delete; 2 stores a share in toContentValues and maps to notification
	 * type 15.
	 */
	public int feedType, contentType;
	public String title;
	public String message;
	public String sumupText;
	public int priority;
	public int state;
	public boolean read;
	public boolean bookmark;
	public int likes;
	public boolean like;
	public int comments;
	public int reads;
	public long eventStart;
	public long eventEnd;
	public long eventStartDate;
	public long eventEndDate;
	public int eventRepeat;
	public boolean eventAllDay;
	public long createDate;
	public long updateDate;
	public ArrayList<FeedRecipient> recipients;
	protected ArrayList<FeedAttachFile> files;
	protected ArrayList<FeedAttachImage> images;
	protected FeedAttachPlace place;
	/**
	 * Holds String tags; hashTagsText is the joined form persisted in hash_tags and is recomputed
	 * after each change made through the methods here.
	 */
	public HashSet hashTags;
	public String hashTagsText;
	public FeedShare share;
	public String sourceTag;
	public String sourceId;

	public static Uri buildMessageIdUri(String messageId)
	{
		return feedMessageIdUri.buildUpon().appendPath(messageId).build();
	}


	public Feed()
	{
		super();

		// Points the inherited content handling at feedUri.
		contentUri = feedUri;
		feedType = 0;
		contentType = 0;
		priority = 0;
		state = 0;
		bookmark = false;
		like = false;
		// A fresh feed counts as read until restoreFromCursor or copyFrom overwrites the flag.
		read = true;
		eventStart = 0;
		eventEnd = 0;
		eventStartDate = 0;
		eventEndDate = 0;
		eventRepeat = 0;
		recipients = new ArrayList<FeedRecipient>();
		share = null;
		files = new ArrayList<FeedAttachFile>();
		images = new ArrayList<FeedAttachImage>();
		place = null;
		hashTags = new HashSet();
		hashTagsText = null;
	}
	// ### Sharing
	public void setShare(String key, int type, String title, String description, String imageUrl, long updateTime)
	{
		// Creates the share on first use and then overwrites every field; note that title lands in
		// senderId and description in senderName.
		if (share == null) share = new FeedShare();
		share.feedId = key;
		share.feedType = type;
		share.senderId = title;
		share.senderName = description;
		share.thumbUrl = imageUrl;
		share.timeStamp = updateTime;
	}

	public boolean hasShare()
	{
		// A share that fails isValid counts as absent, so toContentValues leaves the share column
		// out.
		return ((share != null) && share.isValid());
	}

	public FeedShare getShare()
	{
		return share;
	}
	// ### HashTags
	protected String joinHashTags()
	{
		// Returns null for an empty set, so hash_tags is stored as null rather than "". Otherwise
		// non-empty tags are joined with single spaces in HashSet order, which is unspecified:
		// {"a","b"} may give "a b" or "b a".
		String result = null;
		if (!hashTags.isEmpty())
		{
			StringBuffer dump = new StringBuffer();
			Iterator i = hashTags.iterator();
			int c = 0;
			String tag;
			while (i.hasNext())
			{
				tag = (String) i.next();
				if (!TextUtils.isEmpty(tag))
				{
					if (c == 0) dump.append(tag);
					else 
					{
						dump.append(" ");
						dump.append(tag);
					}
					c++;
				}
			}
			result = dump.toString();
		}
		return result;
	}

	protected void parseHashTags(String text)
	{
		if (!TextUtils.isEmpty(text))
		{
			// Splits on spaces only; StringTokenizer skips runs of delimiters, so "a  b" yields
			// "a" and "b". Tags are added to the existing set and hashTagsText is left untouched.
			StringTokenizer tokenizer = new StringTokenizer(text, " ");
			String tag;
			while (tokenizer.hasMoreElements())
			{
				tag = tokenizer.nextToken();
				if (!TextUtils.isEmpty(tag)) hashTags.add(tag);
			}
		}
	}

	public HashSet getHashTags()
	{
		return hashTags;
	}

	public boolean hasNoHashTags()
	{
		return (hashTags.isEmpty());
	}

	public void addHashTag(String tag)
	{
		if (!TextUtils.isEmpty(tag))
		{
			// HashSet drops duplicates, so re-adding an existing tag leaves the set unchanged but
			// still rejoins the text.
			hashTags.add(tag);
			hashTagsText = joinHashTags();
		}
	}

	public void setHashTags(String[] tags)
	{
		// Replaces rather than merges: a null or empty array leaves the set empty and hashTagsText
		// null.
		hashTags.clear();
		if (tags != null && tags.length > 0)
		{
			String tag;
			for (int i = 0;i < tags.length;i++)
			{
				tag = tags[i];
				if (!TextUtils.isEmpty(tag)) hashTags.add(tag);
			}
		}
		hashTagsText = joinHashTags();
	}
	// ##################################### Static Methods #################################
	static public Feed fromJson(JSONObject json)
	{
		// Reads the same summary keys toJson writes, plus title when feedType is 1; missing keys
		// give "" from optString and 0 from optLong/optInt. Any exception, such as a null json, is
		// logged and returns null.
		Feed feed = null;
		try {
			feed = new Feed();
			feed.feedId = json.optString("feedId");
			feed.feedType = json.optInt("feedType", 0);
			feed.senderId = json.optString("senderId");
			feed.sumupText = json.optString("sumupText");
			feed.createDate = json.optLong("dateCreate");
			feed.updateDate = json.optLong("dateUpdate");
			if (feed.feedType == 1)
				feed.title = json.optString("title");

		} catch (Exception e) {
			AppLogger.error("MTHINK", "toNotiRestore - Exception=" + e.getMessage(), e);
			feed = null;
		}
		return feed;
	}
	public String toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Keys mirror fromJson; title, message, recipients and attachments are not written.
		json.put("feedId", feedId);
		json.put("feedType", feedType);
		json.put("senderId", senderId);
		json.put("sumupText", sumupText);
		json.put("dateCreate", createDate);
		json.put("dateUpdate", updateDate);
		return json.toString();
	}
	/**
	 * Runs the parent delete first and returns its result regardless of what follows; failures in
	 * the cleanup below are only logged.
	 */
	@Override
	public int delete2(Context applicationContext)
	{
		int res=super.delete2(applicationContext);
		try
		{
			// The notification row is addressed by a type code plus feedId: feedType 1 maps to
			// "2", feedType 2 to "15", any other value to "1". For example, feedType 0 deletes
			// notification type "1" for this feedId.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// Info: NotificationItem의 Internal Id (Primary)를 명시적인 값을 사용하거나
			// feedId로 지정하여 DB 액세스 하므로  Notification Uri를 통한 일반적인 경우로만 조합하지 않음.
			// ### Clear main content
			ops.add(ContentProviderOperation.newDelete(NotificationItem.buildNotificationIdUri(
					String.valueOf((feedType != 1 ? (feedType == 2 ? 15 : 1) : 2)), feedId)).build());
			applicationContext.getContentResolver().applyBatch(TTTalkDBProvider.authority, ops);
			NotificationController.getInstance(applicationContext).cancelFeedNotification(feedId);
			// Reached only if the batch and the notification cancel succeed; an exception there
			// also skips all comment and file cleanup below.
			changeType = 2;
			// ### Clear comments
			if (!TextUtils.isEmpty(feedId))
			{
				// Comment cleanup needs a non-empty feedId; the comments come from the TalkDataSet
				// singleton.
				TalkDataSet talkDataSet  = TalkDataSet.getInstance();
				ArrayList comments = talkDataSet.getFeedComments(feedId);
				if (!comments.isEmpty())
				{
					FeedComment comment;
					FeedAttachImage image;
					// ### (1) Delete Feed Comments
					ops = new ArrayList<ContentProviderOperation>();
					ops.add(ContentProviderOperation.newDelete(NotificationItem.buildNotificationIdUri(
							String.valueOf(3), feedId)).build());
					// A single batch deletes the type "3" notification row for this feed plus each
					// comment row by commentId. Each comment's local image is deleted while the
					// batch is built, before it is applied.
					for (int i = 0;i < comments.size();i++)
					{
						comment = (FeedComment) comments.get(i);
						ops.add(ContentProviderOperation.newDelete(FeedComment.buildMessageIdUri(comment.commentId)).build());
						// ### Local File Management
						image = comment.getAttachImage();
						if (image != null) image.deleteLocalFile();
					}
					applicationContext.getContentResolver().applyBatch(TTTalkDBProvider.authority, ops);
				}
				// ### Local File Management
				FeedAttachImage image;
				// The feed's own image files, videos included since they sit in images, and the
				// place file are removed even when there were no comments.
				for (int i = 0;i < images.size();i++)
				{
					image = (FeedAttachImage) images.get(i);
					image.deleteLocalFile();
				}
				if (place != null) place.deleteLocalFile();
			}

		} catch (Exception e) {
			AppLogger.error("MTHINK", "delete - [FEED] Exception=" + e.getMessage(), e);
		}
		return res;
	}

	public boolean hasRecipient(String recipientId)
	{
		if (!TextUtils.isEmpty(recipientId))
		{
			FeedRecipient recipient;
			Iterator i = recipients.iterator();
			while (i.hasNext())
			{
				recipient = (FeedRecipient) i.next();
				// Recipients with recipientType 0 are ignored here, in hasActiveRecipient and in
				// getActiveRecipients; matching is exact string equality.
				if ((recipient.recipientType != 0) &&
						(recipient.recipientId.equals(recipientId))) return true;
			}
		}
		return false;
	}

	public boolean hasActiveRecipient()
	{
		FeedRecipient recipient;
		Iterator i = recipients.iterator();
		while (i.hasNext())
		{
			recipient = (FeedRecipient) i.next();
			if (recipient.recipientType != 0) return true;
		}
		return false;
	}

	public ArrayList getActiveRecipients()
	{
		// Builds a new list, so changing it does not touch recipients.
		ArrayList result = new ArrayList();
		FeedRecipient recipient;
		Iterator i = recipients.iterator();
		while (i.hasNext())
		{
			recipient = (FeedRecipient) i.next();
			if (recipient.recipientType != 0)
				result.add(recipient);
		}
		return result;
	}

	public ArrayList getRecipients()
	{
		// Returns the live list, so callers' changes end up in what toContentValues stores.
		return recipients;
	}

	public FeedRecipient getPrimaryRecipient()
	{
		FeedRecipient recipient;
		Iterator i = recipients.iterator();
		while (i.hasNext())
		{
			recipient = (FeedRecipient) i.next();
			// Prefers the first recipient whose rowId is not -1, else falls back to the first
			// entry; an empty list throws IndexOutOfBoundsException.
			if (recipient.rowId != -1L) return recipient;
		}
		return (FeedRecipient) recipients.get(0);
	}

	public boolean isEvent()
	{
		// Any nonzero eventStart marks an event; eventEnd and the date fields are not checked.
		return (eventStart != 0);
	}
	// ### Attachments
	public boolean hasImages()
	{
		return (!images.isEmpty());
	}

	public int getImageCount()
	{
		return images.size();
	}

	public List<FeedAttachImage> getImages()
	{
		return images;
	}

	public FeedAttachVideo getVideo()
	{
		FeedAttachVideo result = null;
		FeedAttachImage image;
        Iterator i = images.iterator();
        while (i.hasNext())
        {
        	image = (FeedAttachImage) i.next();
            // Content type 30 entries share the images list with type 20 ones, as
            // restoreFromCursor files both there; the first type 30 entry is cast to
            // FeedAttachVideo.
            if (image.getContentType() == 30)
            {
            	result = (FeedAttachVideo) image;
            	break;
            }
        }
		return result;
	}

	public FeedAttachImage getImage()
	{
		FeedAttachImage result = null;
		FeedAttachImage image;
        Iterator i = images.iterator();
        while (i.hasNext())
        {
        	image = (FeedAttachImage) i.next();
            // Skips videos, so this returns null when images holds only type 30 entries.
            if (image.getContentType() == 20)
            {
            	result = image;
            	break;
            }
        }
		return result;
	}

	public void addImage(FeedAttachImage image)
	{
		images.add(image);
	}

	public void insertImage(int position, FeedAttachImage image)
	{
		// ArrayList.add(index) shifts later entries; position must be 0 to size or
		// IndexOutOfBoundsException is thrown.
		images.add(position, image);
	}

	public boolean hasFiles()
	{
		return (!files.isEmpty());
	}

	public int getFileCount()
	{
		return files.size();
	}

	public List<FeedAttachFile> getFiles()
	{
		return files;
	}

	public void addFile(FeedAttachFile file)
	{
		files.add(file);
	}

	public void insertFile(int position, FeedAttachFile file)
	{
		files.add(position, file);
	}
	// ### Places
	public boolean hasPlace()
	{
		// A place without coordinates still counts in hasAttachments and getAttachmentCount but is
		// left out of the serialized attachments.
		return ((place != null) && (place.hasCoordinates()));
	}

	public FeedAttachPlace getPlace()
	{
		return place;
	}

	public void setPlace(FeedAttachPlace place)
	{
		this.place = place;
	}

	public boolean hasAttachments()
	{
		return ((!images.isEmpty()) || (!files.isEmpty()) || (place != null));
	}

	public int getAttachmentCount()
	{
		// The place counts as one, e.g. 2 images, 1 file and a place give 4.
		return (images.size() + files.size() + (place == null ? 0 : 1));
	}

    public void setState(Context context, int state)
    {
    	// Each write-through setter needs isSaved() to be true, else it throws
    	// UnsupportedOperationException. It then updates the field and writes only that column to
    	// getUri().
    	if (!isSaved()) throw new UnsupportedOperationException();
    	this.state = state;
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		values.put("state", state);
		resolver.update(getUri(), values, null, null);
    }

    public void setBookmark(Context context, boolean bookmark)
    {
    	if (!isSaved()) throw new UnsupportedOperationException();
    	this.bookmark = bookmark;
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		values.put("bookmark", bookmark);
		resolver.update(getUri(), values, null, null);
    }

    public void setLike(Context context, boolean like, int likes)
    {
    	if (!isSaved()) throw new UnsupportedOperationException();
    	this.like = like;
    	// Negative counts clamp to 0, e.g. -1 is stored as 0; like is put as a boolean here, while
    	// toContentValues writes 1/0.
    	this.likes = (likes < 0 ? 0 : likes);
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		values.put("like", like);
		values.put("likes", this.likes);
		resolver.update(getUri(), values, null, null);
    }

    public void setComments(Context context, int comments)
    {
    	if (!isSaved()) throw new UnsupportedOperationException();
    	this.comments = comments;
		ContentValues values = new ContentValues();
		ContentResolver resolver = context.getContentResolver();
		values.put("comments", comments);
		resolver.update(getUri(), values, null, null);
    }

    public void updateFromValues(Context context, ContentValues values)
    {
    	if (!isSaved()) throw new UnsupportedOperationException();
    	try {
			ContentResolver resolver = context.getContentResolver();
			// Copies these four keys into the fields first, so the object matches what is written.
			if (values.containsKey("state")) state = values.getAsInteger("state");
			if (values.containsKey("feed_id")) feedId = values.getAsString("feed_id");
			if (values.containsKey("create_date")) createDate = values.getAsLong("create_date");
			if (values.containsKey("update_date")) updateDate = values.getAsLong("update_date");
			// Rebuilds the attachments JSON from the in-memory lists in the same order as
			// toContentValues: files, images, then a place with coordinates. It puts the result
			// into the caller's values, replacing any attachments entry already there.
			if (hasAttachments())
			{
				// ### Attachments
				JSONArray attachments = new JSONArray();
				if (hasAttachments())
				{
					FeedAttachFile file;
					FeedAttachImage image;
					Iterator i = files.iterator();
					while (i.hasNext())
					{
						file = (FeedAttachFile) i.next();
						attachments.put(file.toJson());
					}
					i = images.iterator();
					while (i.hasNext())
					{
						image = (FeedAttachImage) i.next();
						attachments.put(image.toJson());
					}
					if (hasPlace())
						attachments.put(place.toJson());
				}
				values.put("attachments", attachments.toString());
			}
			resolver.update(getUri(), values, null, null);

    	} catch (Exception e) {
			// Any exception from building JSON or from the update is logged and rethrown as
			// UnsupportedOperationException, the same type thrown for an unsaved feed.
			AppLogger.error("MTHINK", "updateFeedAttachment - Exception=" + e.getMessage(), e);
			throw new UnsupportedOperationException();
    	}
    }

	public void copyFrom(Feed data)
	{
		// Recipients, files, images and hash tags are appended to this object's existing contents,
		// so calling this on a populated Feed mixes both sets. The place object is shared rather
		// than duplicated, and share and contentUri are not copied.
		recipients.addAll(data.recipients);
		this.rowId = data.rowId;
		this.feedId = data.feedId;
		this.state = data.state;
		this.senderId = data.senderId;
		this.feedType = data.feedType;
		this.contentType = data.contentType;
		this.title = data.title;
		this.message = data.message;
		this.sumupText = data.sumupText;
		this.bookmark = data.bookmark;
		this.likes = data.likes;
		this.like = data.like;
		this.comments = data.comments;
		this.reads = data.reads;
		this.read = data.read;
		this.eventStart = data.eventStart;
		this.eventEnd = data.eventEnd;
		this.eventStartDate = data.eventStartDate;
		this.eventEndDate = data.eventEndDate;
		this.eventRepeat = data.eventRepeat;
		this.eventAllDay = data.eventAllDay;
		this.createDate = data.createDate;
		this.updateDate = data.updateDate;
		// Attachments
		files.addAll(data.getFiles());
		images.addAll(data.getImages());
		this.place = data.getPlace();
		this.hashTags.addAll(data.getHashTags());
		// Recomputed from the merged set rather than copied from data.
		this.hashTagsText = joinHashTags();
		this.sourceTag = data.sourceTag;
    	this.sourceId = data.sourceId;
	}
	// ### TTTalk Content
	@Override
	public ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();
		try
		{
			FeedRecipient recipient;
			// The share column is written only for feedType 2 with a valid share; other feeds omit
			// the key.
			if ((feedType == 2) && hasShare()) values.put("share", share.toJson());
			values.put("feed_id", feedId);
			values.put("sender_id", senderId);
			values.put("feed_type", feedType);
			values.put("content_type", contentType);
			values.put("title", title);
			values.put("message", message);
			values.put("sumuptext", sumupText);
			// Booleans are stored as 1/0 to match the == 1 checks in restoreFromCursor;
			// event_allday is put as a boolean.
			values.put("bookmark", (bookmark ? 1 : 0));
			values.put("state", state);
			values.put("likes", likes);
			values.put("like", (like ? 1 : 0));
			values.put("comments", comments);
			values.put("reads", reads);
			values.put("read", (read ? 1 : 0));
			values.put("event_start", eventStart);
			values.put("event_end", eventEnd);
			values.put("event_start_date", eventStartDate);
			values.put("event_end_date", eventEndDate);
			values.put("event_repeat", eventRepeat);
			values.put("event_allday", eventAllDay);
			values.put("create_date", createDate);
			values.put("update_date", updateDate);
			// ### Recipients
			JSONArray recipientsJSON = new JSONArray();
			JSONObject oJson;
			Iterator i = recipients.iterator();
			while (i.hasNext())
			{
				recipient = (FeedRecipient) i.next();
				oJson = new JSONObject();
				recipient.toJson(oJson);
				recipientsJSON.put(oJson);
			}
			values.put("recipients", recipientsJSON.toString());
			// ### Attachments
			if (hasAttachments())
			{
				FeedAttachFile file;
				FeedAttachImage image;
				JSONArray attachments = new JSONArray();
				i = files.iterator();
				while (i.hasNext())
				{
					file = (FeedAttachFile) i.next();
					attachments.put(file.toJson());
				}
				i = images.iterator();
				while (i.hasNext())
				{
					image = (FeedAttachImage) i.next();
					attachments.put(image.toJson());
				}
				if (hasPlace())
					attachments.put(place.toJson());

	        	values.put("attachments", attachments.toString());
			}
			// Writes hashTagsText as held, without rejoining, so it matches the set only while the
			// mutators keep them in sync.
			values.put("hash_tags", hashTagsText);
			return values;
		} catch (Exception e) {
			// On exception the values built so far are returned, which can be a partial row.
			AppLogger.error("MTHINK", "toContentValues - Exception=" + e.getMessage(), e);
		}
		return values;
	}

	@Override
	public TTTalkContent readFromCursor(Cursor cursor)
	{
		return restoreFromCursor(cursor);
	}

	public Feed restoreFromCursor(Cursor cursor)
	{
		try
		{
			// ### Feed Share Special
			share = null;
			// Every column is read by fixed index, so the cursor's projection must keep this
			// order. For example, 0 is the row id, 3 recipients JSON, 6 share JSON, 22
			// attachments, 23 hash tags and 28 message. share is reset first, so a row without
			// share JSON clears a previous one.
			String investJSON = cursor.getString(6);
			if (!TextUtils.isEmpty(investJSON))
				share = FeedShare.fromJson(investJSON);
			rowId = cursor.getLong(0);
			feedId = cursor.getString(1);
			senderId = cursor.getString(2);
			feedType = cursor.getInt(4);
			contentType = cursor.getInt(5);
			title = cursor.getString(7);
			message = cursor.getString(28);
			sumupText = cursor.getString(8);
			state = cursor.getInt(10);
			bookmark = (cursor.getInt(9) == 1);
			likes = cursor.getInt(11);
			like = (cursor.getInt(12) == 1);
			comments = cursor.getInt(13);
			reads = cursor.getInt(14);
			read = (cursor.getInt(15) == 1);
			eventStart = cursor.getLong(16);
			eventEnd = cursor.getLong(17);
			eventStartDate = cursor.getLong(18);
			eventEndDate = cursor.getLong(19);
			eventRepeat = cursor.getInt(20);
			eventAllDay = (cursor.getInt(21) == 1);
			createDate = cursor.getLong(24);
			updateDate = cursor.getLong(25);
			sourceTag = cursor.getString(26);
			sourceId = cursor.getString(27);
			// ### PostProcessing
			sumupText = TextFormatter.format(sumupText);
			JSONArray recipientsJSON;
			JSONObject oJson;
			FeedRecipient recipient;
			// Cleared so that restoring into a reused instance does not keep entries from a
			// previous row.
			recipients.clear();
			files.clear();
			images.clear();
			hashTags.clear();
			place = null;
			// ### Recipients
			String recipientsJSONText = cursor.getString(3);
			if (!TextUtils.isEmpty(recipientsJSONText))
			{
				recipientsJSON = new JSONArray(recipientsJSONText);
				for (int i = 0;i < recipientsJSON.length();i++)
				{
					oJson = recipientsJSON.getJSONObject(i);
					recipient = new FeedRecipient().restoreFromJson(oJson);
					recipients.add(recipient);
				}
			}
			// ### Attachments
			String attachmentsJSONText = cursor.getString(22);
			if (!TextUtils.isEmpty(attachmentsJSONText))
			{
				FeedAttachment attachment;
				JSONArray attachmentsJSON = new JSONArray(attachmentsJSONText);
				for (int i = 0;i < attachmentsJSON.length();i++)
				{
					oJson = attachmentsJSON.getJSONObject(i);
					attachment = FeedAttachment.parseAttachment(oJson);
					if (attachment != null)
					{
						// Type 10 goes to files, 20 and 30 to images, and 50 to place, with a
						// later 50 replacing an earlier one; other types and unparsed (null)
						// entries are dropped.
						switch (attachment.getContentType())
						{
							case 10:
								files.add((FeedAttachFile) attachment);
								break;
							case 20:
							case 30:
								images.add((FeedAttachImage) attachment);
								break;
							case 50:
								place = (FeedAttachPlace) attachment;
								break;
						}
					}
				}
			}
			// ### HashTags
			hashTagsText = cursor.getString(23);
			parseHashTags(hashTagsText);

		} catch (Exception e) {
			// On failure the error is logged and this is returned partly filled: fields read
			// before the error hold new values, later ones keep old or cleared values.
			AppLogger.error("MTHINK", "restore - Exception=" + e.getMessage(), e);
		}
		return this;
	}

	// ### Comparator
    @Override
    public int compare(Object left, Object right)
    {
        // Both arguments are cast to Feed; anything else throws ClassCastException.
        return (compareFeeds((Feed)left, (Feed)right));
    }

	/**
	 * Returns 1 whenever left.state is greater than right.state, and -1 when it is smaller. Equal
	 * states sort newer createDate first, e.g. 200 before 100.
	 */
	public int compareFeeds(Feed left, Feed right)
	{
        // The starting value 1 covers the case where left.state is greater than right.state.
        int result = 1;
        if (left.state < right.state) result = -1;
        else if (left.state == right.state)
        {
            if (left.createDate < right.createDate) result = 1;
            else if (left.createDate > right.createDate) result = -1;
            else result = 0;
        }
        return result;
	}
}
