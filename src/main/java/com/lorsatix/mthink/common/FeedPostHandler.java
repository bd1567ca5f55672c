/*
 * Acts as the ProgressCallback for every attachment upload of one feed post. Progress goes to
 * FeedProgressRunnable, which shares the progresses array. Each successful upload stores its
 * fileSeq and leaves the post's pending list, and once that list is empty the feed itself is
 * created with a FeedSaveHandler that finishes the post. Any failure removes the post from the
 * owner's postsById and marks it failed.
 */
package com.lorsatix.mthink.common;

import android.content.Context;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedAttachmentResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

class FeedPostHandler implements ProgressCallback
{
	final FeedPostSender owner;
	private final FeedUploadState post;
	private final Context context;
	/**
	 * Request code of the whole post, used as the postsById key and for the feed create request;
	 * each callback's reqCode instead identifies a single upload.
	 */
	private final int requestCode;
	private final String feedKey;
	private final boolean forceSend;
	private final float[] progresses;
	private final int total;
	private final SyncDataController uploader;
	private final String sessionKey;
	
	FeedPostHandler(FeedPostSender owner, FeedUploadState post, Context context, int requestCode, String feedKey, boolean forceSend, float[] progresses, int total, SyncDataController uploader, String sessionKey)
	{
		this.owner = owner;
		this.post = post;
		this.context = context;
		this.requestCode = requestCode;
		this.feedKey = feedKey;
		this.forceSend = forceSend;
		this.progresses = progresses;
		this.total = total;
		this.uploader = uploader;
		this.sessionKey = sessionKey;
	}
	
	@Override
	public void onStart(int reqCode, String fileName)
	{
		
	}
	
	@Override
	public void onProgress(int reqCode, String fileName, float progress)
	{
		if(post.state == 1)
		{
			// reqCode becomes the index into progresses there, so every upload's request code must
			// lie within that array.
			MainHandler.postToMain(new FeedProgressRunnable(this, progresses, reqCode, progress, total, post));
		}
	}
	
	@Override
	public ServerResponse parseText(int reqCode, String fileName, String result)
	{
		ServerResponse response = ServerResponse.parse(FeedAttachmentResponse.class, result);
		
		return response;
	}
	
	@Override
	public void onSuccess(int reqCode, String fileName, ServerResponse response)
	{
		TTTalkContent.FeedAttachment upload = post.getUpload(reqCode);
		
		if(upload != null)
		{
			// The cast relies on parseText having produced a FeedAttachmentResponse; fileSeq is
			// copied before removeUpload drops the entry for reqCode.
			upload.fileSeq = ((FeedAttachmentResponse)response).fileSeq;
		}
		
		post.removeUpload(reqCode);
		
		// All attachments are uploaded, now send the feed message itself
		if(post.isUploadsEmpty())
		{
			if(AppLogger.enabled) AppLogger.d("FeedPostSender", "sendFeedPost.onHttpSendSuccess - send FeedMessage!!!, reqCode=" + reqCode);
			
			ServerAPIs.requestFeedCreate(context, requestCode, feedKey, post, forceSend, new FeedSaveHandler(this, post, requestCode, context, uploader, sessionKey));
		}
	}
	
	@Override
	public void onFailure(int reqCode, int resultCode, ErrorResponse errorResponse)
	{
		owner.postsById.remove(Integer.valueOf(requestCode));
		
		// When several uploads fail, only the first one that finds the state other than 2 sets it
		// and notifies listeners; later failures only repeat the map removal.
		if(post.state != 2)
		{
			post.setState(context, 2);
			
			synchronized(owner.listeners)
			{
				for(FeedPostListener listener : (ArrayList<FeedPostListener>)owner.listeners)
				{
					listener.onPostFailed(post, errorResponse);
				}
			}
		}
	}
}
