/*
 * Completes a feed post once the server answers ServerAPIs.requestFeedCreate, which FeedPostSender
 * uses for posts without attachments. The body is parsed into a ResponseFeedFiles bound to the
 * post. Both outcomes remove the post from postsById so it can be sent again, update the post's
 * stored state, and notify FeedPostListeners under the listeners lock. After any parsed reply,
 * whether or not it reports an error, the post is also passed to SyncDataController.postRoomInfo
 * again.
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

class FeedPostCallback
  implements ResultCallback
{
  final FeedPostSender owner;
  private final int postId;
  private final Context context;
  /**
   * After the reply, this controller pushes the post with sessionKey, as FeedPostSender does
   * before sending.
   */
  private final com.lorsatix.mthink.common.SyncDataController store;
  private final FeedUploadState feed;
  private final String sessionKey;
  
  FeedPostCallback(FeedPostSender owner, FeedUploadState feed, int postId, Context context, com.lorsatix.mthink.common.SyncDataController store, String secret)
  {
    this.owner = owner;
    this.feed = feed;
    this.postId = postId;
    this.context = context;
    this.store = store;
    this.sessionKey = secret;
  }
  
  @Override
  public void onStart(int reqCode, String url) {}
  
  @Override
  public ServerResponse parseText(int reqCode, String url, String responseText)
  {
    ServerResponse response = new ResponseFeedFiles(feed)
      .parseFeed(responseText);
    
    return response;
  }
  
  @Override
  public void onSuccess(int reqCode, String url, ServerResponse response)
  {
    // This removal comes first, so a later send of the same row is accepted again.
    owner.postsById.remove(Integer.valueOf(postId));
    
    ResponseFeedFiles simpleRsp = (ResponseFeedFiles) response;
    if (simpleRsp.hasError()) {
      // A reply flagged as an error marks the post with state 3 and reports ErrorResponse code 11;
      // a transport failure sets state 2 instead.
      feed.setState(context, 3);
      synchronized (owner.listeners)
      {
        for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners)
          listener.onPostFailed(feed, new ErrorResponse(11));
      }
     
    }
    else
    {
      // Success stores state 0 with the server's feed id and timestamps before listeners get
      // onPostSaved.
      ContentValues update = new ContentValues();
      update.put("state", Integer.valueOf(0));
      update.put("feed_id", simpleRsp.getFeedId());
      update.put("create_date", Long.valueOf(simpleRsp.getRegDatetime()));
      update.put("update_date", Long.valueOf(simpleRsp.getUpdDatetime()));
      feed.updateFromValues(context, update);
      
      synchronized (owner.listeners)
      {
        for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners)
          listener.onPostSaved(feed);
      }
    
    }
    
    // This runs after either branch of a parsed reply, but not from onFailure.
    store.postRoomInfo(sessionKey, feed);
  }
  
  @Override
  public void onFailure(int reqCode, int statusCode, ErrorResponse errorResponse)
  {
    owner.postsById.remove(Integer.valueOf(postId));
    // onFailure writes no server fields and does not call postRoomInfo; it forwards the
    // transport's error.
    feed.setState(context, 2);
    
    synchronized (owner.listeners)
    {
      for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners) {
        listener.onPostFailed(feed, errorResponse);
      }
    }
  }
}
