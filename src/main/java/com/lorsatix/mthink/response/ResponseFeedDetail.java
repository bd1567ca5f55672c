/*
 * Turns a feed detail JSON payload into lists the caller reads back: comments with a parallel set
 * of their ids, the user ids of readers, and the user ids of sympathizers. parse delegates to
 * parseFeed, which walks the "feedComments", "feedReads" and "feedSymps" arrays in that order and
 * hands each comment object to parseComment. parseComment builds a FeedComment and, when the
 * sender is known to the shared TalkDataSet user store, takes the sender's name and thumbnail from
 * there. It attaches an image only when the image's fields are complete. Failures are logged and
 * recorded with setError rather than thrown.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.hashtag.HashTagParser;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseFeedDetail extends ServerResponse
{
	private static String TAG = "ResponseFeed";
	
	/**
	 * Shared user store that parseComment consults to fill in the display name and thumbnail of
	 * known senders.
	 */
	private TalkDataSet store = TalkDataSet.getInstance();

	private HashTagParser hashtags = new HashTagParser();
	private ArrayList<FeedComment> comments = new ArrayList<FeedComment>();
	/**
	 * Holds the commentId of every comment added to comments. As a set it keeps one entry per id,
	 * while comments keeps any repeated entries from the payload.
	 */
	private HashSet commentIds = new HashSet();
	/**
	 * User ids from "feedReads" in payload order; entries with a missing or empty userId are
	 * skipped.
	 */
	private ArrayList readers = new ArrayList();
	private ArrayList sympathizers = new ArrayList();

	public boolean parsed = false;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseFeed(payload);
	}
	
	public ArrayList<FeedComment> getComments()
	{
		return comments;
	}

	public HashSet getCommentIds()
	{
		return commentIds;
	}
	
	public ArrayList getReaders()
	{
		return readers;
	}
	
	public ArrayList getSympathizers()
	{
		return sympathizers;
	}	
	
	/**
	 * Appends to the lists, so two calls on the same instance accumulate both payloads. A
	 * malformed top-level string or an array element that is not an object throws inside the try,
	 * which stops parsing at that point and keeps whatever was already added.
	 */
	public ResponseFeedDetail parseFeed(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
			
			JSONArray jsonComments = json.optJSONArray("feedComments");
			// Each array is optional: optJSONArray returns null when the key is absent or is not
			// an array, and that section is then skipped.
			if (jsonComments != null)
			{
				for (int i = 0; i < jsonComments.length(); i++)
				{
					FeedComment item = parseComment(jsonComments.getJSONObject(i));
					// parseComment returns null after recording an error; that entry is dropped
					// and the loop goes on with the next one.
					if (item != null)
					{
						comments.add(item);
						
						commentIds.add(item.commentId);
					}

					if(AppLogger.debugEnabled && item != null)
					{
						AppLogger.debug(TAG, "parse - mCommentId=" + item.commentId + ", mComment=" + item.content);
					}
				}
			}
			
			JSONArray jsonReaders = json.optJSONArray("feedReads");
			if (jsonReaders != null)
			{
				for (int i = 0; i < jsonReaders.length(); i++)
				{
					JSONObject readerItem = jsonReaders.getJSONObject(i);
					// optString gives an empty string for a missing key, which the isEmpty check
					// filters out.
					String userId = readerItem.optString("userId");
					if (!TextUtils.isEmpty(userId))
					{
						readers.add(userId);
					}
				}
			}

			JSONArray jsonSymps = json.optJSONArray("feedSymps");
			if (jsonSymps != null)
			{
				for (int i = 0; i < jsonSymps.length(); i++)
				{
					JSONObject sympItem = jsonSymps.getJSONObject(i);
					String userId = sympItem.optString("userId");
					if (!TextUtils.isEmpty(userId))
					{
						sympathizers.add(userId);
					}
				}
			}
			
			if(AppLogger.debugEnabled)
			{
				AppLogger.debug(TAG, "parse - mComments Count=" + comments.size());
			}
		}
		catch (Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}
		
		return this;
	}

	public FeedComment parseComment(JSONObject json)
	{
		try
		{
			FeedComment cmt = new FeedComment();
			
			// Missing keys become empty strings and missing timestamps become 0, so a comment is
			// built even from a sparse object.
			cmt.commentId = json.optString("feedCmntId");
			cmt.feedId = json.optString("feedId");
			cmt.content = json.optString("commentContent");
			cmt.senderId = json.optString("regUserId");
			cmt.createDate = json.optLong("regDatetime");
			cmt.updateDate = json.optLong("updDatetime");
			cmt.regUserName = json.optString("regUserName");

			cmt.setSpannedContent(cmt.content);

			UserRecord user = store.getUser(cmt.senderId);
			// A known sender overrides the payload's regUserName and supplies the thumbnail in
			// extraInfo. Otherwise the name from the payload stays and extraInfo is not touched.
			if(user != null)
			{
				cmt.regUserName = user.userName;
				cmt.extraInfo = user.thumbUrl;
			}
			else
			{
				// Unknown user: fall back to the name sent with the comment
				cmt.regUserName = cmt.regUserName;
			}
			
			JSONObject json2 = json.optJSONObject("file");
			if (json2 != null)
			{
				FeedAttachImage image = new FeedAttachImage();
				if(image != null)
				{
					image.parentId = cmt.commentId;
					
					image.fileId = json2.optString("fileId");

					image.fileName = json2.optString("fileName", "Unknown.dat");
					image.fileSize = json2.optLong("fileSize", 0L);

					image.width = json2.optInt("width", 0);
					image.height = json2.optInt("height", 0);

					image.remotePathUrl = json2.optString("webUrl");
					image.remoteThumbUrl = json2.optString("thumbUrl");
					
					// The image is attached only when it has an id, both URLs and nonzero
					// dimensions. For example, width 640 with no height key reads height as 0 and
					// leaves the comment without an image.
					if(!TextUtils.isEmpty(image.fileId) && !TextUtils.isEmpty(image.remotePathUrl) && !TextUtils.isEmpty(image.remoteThumbUrl) && image.width != 0 && image.height != 0)
					{
						cmt.setAttachImage(image);
					}
				}
			}

			return cmt;
		}
		catch (Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}
		
		// Reached only when building the comment threw; the error has already been recorded on
		// this response.
		return null;
	}
}
