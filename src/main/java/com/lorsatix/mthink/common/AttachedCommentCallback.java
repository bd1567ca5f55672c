/*
 * Handles the server reply to the comment-create request that follows a successful attachment
 * upload. It parses the body into a ResponseFeedPostComment bound to the pending draft. On both
 * success and failure it removes the request code from the manager's commentMap, writes the
 * draft's stored state, and notifies the manager's CommentStatusListeners while holding the
 * listeners lock. It reaches that manager through the CommentUploadListener that created it, as
 * owner.owner.
 */
package com.lorsatix.mthink.common;

import android.content.ContentValues;
import android.content.Context;

import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedPostComment;

import java.util.ArrayList;

class AttachedCommentCallback
  implements ResultCallback
{
  /**
   * The upload listener that created this callback; its owner field is the FeedCommentManager
   * holding commentMap and listeners.
   */
  final CommentUploadListener owner;
  private final int requestCode;
  private final Context context;
  private final FeedImageDraft pending;
  
  AttachedCommentCallback(CommentUploadListener owner, FeedImageDraft pending, int reqCode, Context context)
  {
    this.owner = owner;
    this.pending = pending;
    this.requestCode = reqCode;
    this.context = context;
  }
  
  @Override
  public void onStart(int reqCode, String url)
  {
    
  }
  
  @Override
  public ServerResponse parseText(int reqCode, String url, String responseText)
  {
    ServerResponse response = new ResponseFeedPostComment(pending)
      .parseComment(responseText);
    return response;
  }
  
  @Override
  public void onSuccess(int reqCode, String url,
      ServerResponse response)
  {
    // This removal comes first, so the draft stops being tracked as in flight before any listener
    // runs. It uses the stored requestCode, not the reqCode argument.
    this.owner.owner.commentMap.remove(requestCode);
    ResponseFeedPostComment simpleRsp = (ResponseFeedPostComment) response;
    if (simpleRsp.hasError()) {
      // A parsed reply that carries an error marks the draft with state 3 and reports
      // ErrorResponse code 11, unlike the state 2 that onFailure sets.
      pending.updateState(context, 3);
      synchronized (owner.owner.listeners)
      {
        for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.owner.listeners)
          listener.onFailed(pending, new ErrorResponse(11));
      }
    } else {
      // On success the row gets state 0 plus the server's comment id and creation and update
      // timestamps. These are written before onSaved, so listeners see the stored values.
      ContentValues update = new ContentValues();
      update.put("state", Integer.valueOf(0));
      update.put("comment_id", simpleRsp.getCmntId());
      update.put("create_date", Long.valueOf(simpleRsp.getRegDatetime()));
      update.put("update_date", Long.valueOf(simpleRsp.getUpdDatetime()));
      pending.updateValues(context, update);
      
      synchronized (owner.owner.listeners)
      {
        for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.owner.listeners)
          listener.onSaved(pending);
      }
    }
  }
  
  @Override
  public void onFailure(int reqCode, int statusCode,
      ErrorResponse errorResponse)
  {
    owner.owner.commentMap.remove(requestCode);
    // When the request fails outright, the draft gets state 2 and the transport's ErrorResponse is
    // forwarded unchanged.
    pending.updateState(context, 2);
    
    synchronized (owner.owner.listeners)
    {
      for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.owner.listeners) {
        listener.onFailed(pending, errorResponse);
      }
    }
  }
}
