/*
 * Process-wide singleton that sends saved feed posts and shared posts to the server and reports
 * their progress to FeedPostListeners. Each send is keyed by the post's row id in postsById, which
 * blocks a second send of the same row until a callback removes the entry. Before any request, the
 * post is pushed through SyncDataController.postRoomInfo and listeners get onPostStart. Plain
 * posts go straight to requestFeedCreate with a FeedPostCallback. Posts with attachments first
 * upload their files through a FeedPostHandler, and shares use requestFeedShare with a
 * FeedShareCallback.
 */
package com.lorsatix.mthink.common;

import android.content.Context;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.FeedSharePost;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.http.ServerAPIs;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class FeedPostSender
{
  private static FeedPostSender instance = null;
  
  /**
   * Maps the row id (Integer) to the in-flight post; the result callbacks remove entries.
   */
  ConcurrentHashMap postsById = new ConcurrentHashMap();
  ArrayList listeners = new ArrayList();
  
  public static FeedPostSender getInstance()
  {
    if (instance == null) {
      instance = new FeedPostSender();
    }
    return instance;
  }
  
  public void addListener(FeedPostListener listener)
  {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }
  
  public void removeListener(FeedPostListener listener)
  {
    synchronized (listeners) {
      listeners.remove(listener);
    }
  }
  
  public FeedUploadState getPostById(long id)
  {
    // The id is narrowed to int to match the keys the send methods store, so 4294967301 looks up
    // key 5.
    return (FeedUploadState) postsById.get((int) id);
  }
  
  public void sendPost(Context context, String secret, FeedUploadState tmp)
  {
    sendPostWithFlag(context, secret, tmp, false);
  }
  
  public void sendPostWithFlag(Context context, String secret, final FeedUploadState feed, final boolean flag)
  {
    // Only rows already saved locally can be sent, because rowId becomes the tracking key.
    if (!feed.isSaved()) {
      throw new UnsupportedOperationException("This Feed isn't saved !!!");
    }
    final int postId = (int) feed.rowId;
    
    // A duplicate send is only logged and returns without notifying listeners.
    if (postsById.containsKey(Integer.valueOf(postId))) {
      AppLogger.error("FeedPostSender", "sendFeedPost - Already trying to send this post !!!, postId=" + postId);
    }
    else
    {
      postsById.put(Integer.valueOf(postId), feed);
      
      SyncDataController store = SyncDataController.getInstance(context);
      store.postRoomInfo(secret, feed);
      synchronized (listeners)
      {    for (FeedPostListener listener : (ArrayList<FeedPostListener>) listeners) {
          listener.onPostStart(feed);
        }
      }
    
      // The device user id is the session key passed to the server requests; secret is used for
      // postRoomInfo.
      String sessKey = DeviceInfo.getUserId();
      if (!feed.hasAttachments()) {
        if (AppLogger.enabled) {
          AppLogger.info("FeedPostSender", "sendFeedPost - hasAttachments=FALSE");
        }
        
        ServerAPIs.requestFeedCreate(context, postId, sessKey, feed, flag, new FeedPostCallback(this, feed, postId, context, store, secret));
      }
      else
      {
        if (AppLogger.enabled) {
          AppLogger.info("FeedPostSender", "sendFeedPost - hasAttachments=TRUE, files=" + feed.getFileCount());
        }
        // FeedPostHandler gets one float slot per attachment and a total of 100 per attachment, so
        // 3 attachments give results of length 3 and max 300.
        int count = feed.getAttachmentCount();
        float[] results = new float[count];
        int max = count * 100;
        feed.uploadAttachments(context, sessKey, new FeedPostHandler(this, feed, context, postId, sessKey, flag, results, max, store, secret));
      }
    }
  }
  
  public void sharePost(Context context, String secret, final FeedSharePost feed)
  {
    if (!feed.isSaved()) {
      throw new UnsupportedOperationException("This Feed isn't saved !!!");
    }
    // The same duplicate guard and pre-send steps as sendPostWithFlag, without the attachment path
    // or flag.
    int postId = (int) feed.rowId;
    if (postsById.containsKey(Integer.valueOf(postId))) {
      AppLogger.error("FeedPostSender", "sendFeedShate - Already trying to send this post !!!, postId=" + postId);
    }
    else
    {
      postsById.put(Integer.valueOf(postId), feed);
      
      SyncDataController store = SyncDataController.getInstance(context);
      store.postRoomInfo(secret, feed);
      synchronized (listeners)
      {   for (FeedPostListener listener : (ArrayList<FeedPostListener>) listeners) {
          listener.onPostStart(feed);
        }
      }
    
      ServerAPIs.requestFeedShare(context, postId, feed, new FeedShareCallback(this, feed, postId, context, store, secret));
    }
  }
}
