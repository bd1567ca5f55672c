/*
 * Copies the server's reply to a newly posted comment back into the caller's FeedComment: its
 * assigned id and timestamps. When the reply has a "file" object, it also copies the file id,
 * name, size and URLs into the image already attached to the comment. No image is created here, so
 * a reply file is ignored when the comment has none. The getters read the same comment and reflect
 * the reply only after parseComment has run.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

import org.json.JSONObject;

public class ResponseFeedPostComment extends ServerResponse
{
	private static String TAG = "ResponseFeedPostComment";

	private final FeedComment comment;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseComment(payload);
	}
	
	public ResponseFeedPostComment(FeedComment feedComment)
	{
		this.comment = feedComment;
	}
	
	private FeedAttachImage getCommentImage()
	{
		return this.comment.getAttachImage();
	}

	public String getCmntId()
	{
		return this.comment.commentId;
	}

	public long getRegDatetime()
	{
		return this.comment.createDate;
	}
	
	public long getUpdDatetime()
	{
		return this.comment.updateDate;
	}
	
	public ResponseFeedPostComment parseComment(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
			
			// The server id is written before the image block because the image's parentId is
			// copied from it.
			this.comment.commentId = json.optString("feedCmntId");
			this.comment.createDate = json.optLong("regDatetime");
			this.comment.updateDate = json.optLong("updDatetime");
			
			JSONObject json2 = json.optJSONObject("file");
			if (json2 != null)
			{
				FeedAttachImage image = getCommentImage();
				// The existing image keeps its width and height; only its identity, size and URLs
				// are replaced.
				if(image != null)
				{
					image.parentId = this.comment.commentId;
					
					image.fileId = json2.optString("fileId");

					image.fileName = json2.optString("fileName", "Unknown.dat");
					image.fileSize = json2.optLong("fileSize", 0L);

					image.remotePathUrl = json2.optString("webUrl");
					image.remoteThumbUrl = json2.optString("thumbUrl");
				}
			}
		}
		catch(Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}

		return this;
	}
}
