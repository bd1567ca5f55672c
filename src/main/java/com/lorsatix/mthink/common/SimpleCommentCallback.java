/*
 * Handles the comment-create reply with FeedCommentManager as its direct owner; unlike
 * AttachedCommentCallback, it is not reached through a CommentUploadListener. It parses the reply
 * into a ResponseFeedPostComment tied to the pending draft. Both outcomes remove the request code
 * from commentMap, write the draft's state, and notify CommentStatusListeners while holding the
 * manager's listeners lock.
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

class SimpleCommentCallback
  implements ResultCallback
{
  final FeedCommentManager owner;
  private final int requestCode;
  private final Context context;
  private final FeedImageDraft pending;
  
  SimpleCommentCallback(FeedCommentManager owner, FeedImageDraft pendingComment, int reqCode, Context context)
  {
    this.owner = owner;
    this.pending = pendingComment;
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
    // Uses the request code captured at construction, which is the commentMap key, so the draft
    // stops being tracked as in flight.
    this.owner.commentMap.remove(requestCode);
    ResponseFeedPostComment simpleRsp = (ResponseFeedPostComment) response;
    if (simpleRsp.hasError()) {
      // A parsed error gives state 3 and ErrorResponse code 11, not the state 2 of the
      // transport-failure path.
      pending.updateState(context, 3);
      synchronized (owner.listeners)
      {
        for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.listeners)
          listener.onFailed(pending, new ErrorResponse(11));
      }
    } else {
      // Success writes state 0, the server comment id and both timestamps, then sends onSaved.
      ContentValues update = new ContentValues();
      update.put("state", Integer.valueOf(0));
      update.put("comment_id", simpleRsp.getCmntId());
      update.put("create_date", Long.valueOf(simpleRsp.getRegDatetime()));
      update.put("update_date", Long.valueOf(simpleRsp.getUpdDatetime()));
      pending.updateValues(context, update);
      
      synchronized (owner.listeners)
      {
        for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.listeners)
          listener.onSaved(pending);
      }
    }
  }
  
  @Override
  public void onFailure(int reqCode, int statusCode,
      ErrorResponse errorResponse)
  {
    owner.commentMap.remove(requestCode);
    // On transport failure the caller's ErrorResponse is kept and the draft gets state 2.
    pending.updateState(context, 2);
    
    synchronized (owner.listeners)
    {
      for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.listeners) {
        listener.onFailed(pending, errorResponse);
      }
    }
  }
}
