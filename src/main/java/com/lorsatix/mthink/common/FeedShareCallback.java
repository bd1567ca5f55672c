/*
 * Completes a shared post once the server answers the requestFeedShare call made by
 * FeedPostSender.sharePost. The reply is parsed into a ResponseFeedSharePost bound to the post.
 * Both outcomes remove the row id from postsById and update the post's state. A parsed reply
 * stores the server feed id and timestamps on success and then pushes the post through
 * SyncDataController.postRoomInfo. A transport failure only sets state 2 and notifies listeners.
 */
package com.lorsatix.mthink.common;

import android.content.ContentValues;
import android.content.Context;

import com.lorsatix.mthink.http.FeedSharePost;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedSharePost;

import java.util.ArrayList;

class FeedShareCallback
  implements ResultCallback
{
  /**
   * Sender whose postsById and listeners this callback updates.
   */
  final FeedPostSender owner;
  private final int postId;
  private final Context context;
  private final SyncDataController store;
  private final FeedSharePost feed;
  private final String sessionKey;
  
  FeedShareCallback(FeedPostSender owner, FeedSharePost feed, int postId, Context context, SyncDataController store, String secret)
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
    ServerResponse response = new ResponseFeedSharePost(feed)
      .parseSharePost(responseText);
    
    return response;
  }
  
  @Override
  public void onSuccess(int reqCode, String url, ServerResponse response)
  {
    // This removal comes first, so the same row can be shared again once this reply is handled.
    this.owner.postsById.remove(Integer.valueOf(postId));
    
    ResponseFeedSharePost simpleRsp = (ResponseFeedSharePost) response;
    if (simpleRsp.hasError()) {
      // An error inside a parsed reply gives state 3 and ErrorResponse code 11.
      feed.setState(context, 3);
      synchronized (owner.listeners)
      {  for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners)
          listener.onPostFailed(feed, new ErrorResponse(11));
      }
     
    }
    else
    {
      // Values are written before onPostSaved, so listeners read the stored feed id and dates.
      ContentValues update = new ContentValues();
      update.put("state", Integer.valueOf(0));
      update.put("feed_id", simpleRsp.getFeedId());
      update.put("create_date", Long.valueOf(simpleRsp.getRegDatetime()));
      update.put("update_date", Long.valueOf(simpleRsp.getUpdDatetime()));
      feed.updateFromValues(context, update);
      
      synchronized (owner.listeners)
      {  for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners)
          listener.onPostSaved(feed);
      }
    
    }
    
    // Sent on both branches after a parsed reply, using the same secret that sharePost passed
    // before the request.
    store.postRoomInfo(sessionKey, feed);
  }
  
  @Override
  public void onFailure(int reqCode, int statusCode, ErrorResponse errorResponse)
  {
    owner.postsById.remove(Integer.valueOf(postId));
    feed.setState(context, 2);
    
    synchronized (owner.listeners)
    {    for (FeedPostListener listener : (ArrayList<FeedPostListener>) owner.listeners) {
        listener.onPostFailed(feed, errorResponse);
      }
    }
  }
}
