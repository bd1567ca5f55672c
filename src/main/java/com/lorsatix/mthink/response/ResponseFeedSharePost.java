/*
 * Reads the id and the creation and update times the server assigned to a shared feed post and
 * writes them into the caller's Feed, whose values the getters then return. Absent keys give an
 * empty id and zero times. A payload that is not a JSON object is logged and recorded with
 * setError.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

import org.json.JSONObject;

public class ResponseFeedSharePost extends ServerResponse
{
	private static String TAG = "ResponseFeedSharePost";

	private final Feed feed;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseSharePost(payload);
	}
	
	public ResponseFeedSharePost(Feed feed)
	{
		this.feed = feed;
	}
	
	public String getFeedId()
	{
		return this.feed.feedId;
	}
	
	public long getUpdDatetime()
	{
		return this.feed.updateDate;
	}

	public long getRegDatetime()
	{
		return this.feed.createDate;
	}
	
	public ResponseFeedSharePost parseSharePost(String jsonString)
	{
		try
		{
			JSONObject json = new JSONObject(jsonString);
				
			this.feed.feedId = json.optString("feedId");
			this.feed.createDate = json.optLong("regDatetime");
			this.feed.updateDate = json.optLong("updDatetime");
		}
		catch (Exception ex)
		{
			AppLogger.error(TAG, "parse - Exception=" + ex.getMessage(), ex);

			setError(ex);
		}
		
		return this;
	}

}
