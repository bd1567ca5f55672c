/*
 * Applies the server's reply to a comment edit onto the caller's FeedComment, and apply then
 * writes that comment to storage. The reply is accepted only when its "feedCmntId" equals the
 * comment's current id; otherwise an error is recorded and nothing changes. On a match the
 * timestamps are replaced. An image already attached gets the reply's file id, name, size and
 * URLs. A comment without an image receives a new one built from the reply, but only if that image
 * is complete.
 */
package com.lorsatix.mthink.response;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

import org.json.JSONObject;

public class ResponseFeedUpdateComment extends ServerResponse
{
	private static String TAG = "ResponseFeedUpdateComment";

	public final FeedComment comment;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseUpdate(payload);
	}
	
	public ResponseFeedUpdateComment(FeedComment feedComment)
	{
		this.comment = feedComment;
	}
	
	private FeedAttachImage getCommentImage()
	{
		return this.comment.getAttachImage();
	}

	public ResponseFeedUpdateComment parseUpdate(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
			
			String commentId = json.optString("feedCmntId");
			// A reply for a different comment is rejected here, so its timestamps and image are
			// never copied onto the wrong comment.
			if(commentId != null && commentId.equals(this.comment.commentId))
			{
				this.comment.createDate = json.optLong("regDatetime");
				this.comment.updateDate = json.optLong("updDatetime");
				
				JSONObject json2 = json.optJSONObject("file");
				if (json2 != null)
				{
					FeedAttachImage image = getCommentImage();
					if(image != null)
					{
						image.parentId = this.comment.commentId;
						
						image.fileId = json2.optString("fileId");

						image.fileName = json2.optString("fileName", "Unknown.dat");
						image.fileSize = json2.optLong("fileSize", 0L);

						image.remoteThumbUrl = json2.optString("thumbUrl");
						image.remotePathUrl = json2.optString("webUrl");
					}
					else
					{
						// The comment has no image yet, so one is created from the response
						image = new FeedAttachImage();
						image.parentId = this.comment.commentId;
						
						image.fileId = json2.optString("fileId");

						image.fileName = json2.optString("fileName", "Unknown.dat");
						image.fileSize = json2.optLong("fileSize", 0L);
						
						image.width = json2.optInt("width", 0);
						image.height = json2.optInt("height", 0);

						image.remotePathUrl = json2.optString("webUrl");
						image.remoteThumbUrl = json2.optString("thumbUrl");
						
						// The new image is attached only with an id, both URLs and nonzero width
						// and height. For example, a reply with width 800 and no height leaves the
						// comment without an image.
						if(!TextUtils.isEmpty(image.fileId) && !TextUtils.isEmpty(image.remotePathUrl) && !TextUtils.isEmpty(image.remoteThumbUrl) && image.width != 0 && image.height != 0)
						{
							this.comment.setAttachImage(image);
						}
					}
				}
			}
			else
			{
				setError(new Exception("feedCommentId is not match !!!"));
			}
		}
		catch(Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}

		return this;
	}

	/**
	 * Stores the comment's current fields through update2 with its toContentValues. It runs even
	 * if parseUpdate recorded an error.
	 */
	public void apply(Context context)
	{
		this.comment.update2(context, this.comment.toContentValues());
	}
}
