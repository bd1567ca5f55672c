/*
 * Handles the reply to the feed create request, which is sent once all attachments of a post are
 * uploaded. The reply text is parsed by a ResponseFeedFiles bound to the post. On a good reply the
 * post gets state 0 plus the server's feed id and dates, and listeners get onPostSaved. On a
 * failed reply it gets state 3 and onPostFailed with ErrorResponse(11), and in onFailure it gets
 * state 2. Every outcome removes the post from postsById.
 */
package com.lorsatix.mthink.common;

import android.content.ContentValues;
import android.content.Context;

import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedFiles;

import java.util.ArrayList;

class FeedSaveHandler implements ResultCallback
{
	final FeedPostHandler owner;
	private final FeedUploadState post;
	private final int requestCode;
	private final Context context;
	private final SyncDataController uploader;
	private final String sessionKey;
	
	FeedSaveHandler(FeedPostHandler owner, FeedUploadState post, int requestCode, Context context, SyncDataController uploader, String sessionKey)
	{
		this.owner = owner;
		this.post = post;
		this.requestCode = requestCode;
		this.context = context;
		this.uploader = uploader;
		this.sessionKey = sessionKey;
	}
	
	@Override
	public void onStart(int reqCode, String fileName)
	{
		
	}
	
	@Override
	public ServerResponse parseText(int reqCode, String fileName, String result)
	{
		ResponseFeedFiles response = new ResponseFeedFiles(post);
		return response.parseFeed(result);
	}
	
	@Override
	public void onSuccess(int reqCode, String fileName, ServerResponse response)
	{
		owner.owner.postsById.remove(Integer.valueOf(requestCode));
		
		ResponseFeedFiles feedFilesResponse = (ResponseFeedFiles)response;
		
		if(!feedFilesResponse.isFailed())
		{
			ContentValues values = new ContentValues();
			values.put("state", 0);
			values.put("feed_id", feedFilesResponse.getFeedId());
			values.put("create_date", feedFilesResponse.getRegDatetime());
			values.put("update_date", feedFilesResponse.getUpdDatetime());
			
			post.updateFromValues(context, values);
			
			synchronized(owner.owner.listeners)
			{
				for(FeedPostListener listener : (ArrayList<FeedPostListener>)owner.owner.listeners)
				{
					listener.onPostSaved(post);
				}
			}
		}
		else
		{
			post.setState(context, 3);
			
			synchronized(owner.owner.listeners)
			{
				for(FeedPostListener listener : (ArrayList<FeedPostListener>)owner.owner.listeners)
				{
					listener.onPostFailed(post, new ErrorResponse(11));
				}
			}
		}
		
		// Runs after both good and failed replies but not from onFailure, so room info is posted
		// only when a reply was parsed.
		uploader.postRoomInfo(sessionKey, post);
	}
	
	@Override
	public void onFailure(int reqCode, int resultCode, ErrorResponse errorResponse)
	{
		owner.owner.postsById.remove(Integer.valueOf(requestCode));
		
		// Unlike FeedPostHandler.onFailure, this sets state 2 and notifies without checking the
		// current state.
		post.setState(context, 2);
		
		synchronized(owner.owner.listeners)
		{
			for(FeedPostListener listener : (ArrayList<FeedPostListener>)owner.owner.listeners)
			{
				listener.onPostFailed(post, errorResponse);
			}
		}
	}
}
