/*
 * Drives the first step of sending a comment that carries an image: it receives the attachment
 * upload's progress and result, and on success chains the comment-create request. Progress is
 * forwarded to the main thread only for drafts whose type is 1. When the upload succeeds, the
 * server's file sequence number is copied onto the draft's attached image before
 * ServerAPIs.createCommentRequest is issued with an AttachedCommentCallback, which finishes the
 * bookkeeping. Upload failure ends the chain here by clearing the commentMap entry, setting state
 * 2 and notifying listeners.
 */
package com.lorsatix.mthink.common;

import android.content.Context;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.FeedAttachmentResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

class CommentUploadListener
  implements ProgressCallback
{
  /**
   * Manager whose commentMap tracks in-flight requests by request code and whose listeners receive
   * status events.
   */
  final FeedCommentManager owner;
  private final int requestCode;
  private final FeedImageDraft pending;
  /**
   * Comment text is kept until the upload finishes, because the create request needs it.
   */
  private final String content;
  private final Context context;
  
  CommentUploadListener(FeedCommentManager owner, FeedImageDraft pending, Context context, int reqCode, String content)
  {
    this.owner = owner;
    this.pending = pending;
    this.context = context;
    this.requestCode = reqCode;
    this.content = content;
  }
  
  @Override
  public void onStart(int reqCode, String url)
  {
    
  }
  
  @Override
  public void onProgress(int reqCode, String url, float ratio)
  {
    // Drafts of any other type send no progress events at all.
    if (pending.type == 1) {
      MainHandler.postToMain(new CommentProgressDispatcher(this, pending, ratio));
    }
  }
  
  @Override
  public ServerResponse parseText(int reqCode, String url, String body)
  {
    return ServerResponse.parse(FeedAttachmentResponse.class, body);
  }
  
  @Override
  public void onSuccess(int reqCode, String url, ServerResponse response)
  {
    TTTalkContent.FeedAttachment attachment = pending.getAttachImage();
    // A draft without an attached image still goes on to the create request, just without a
    // fileSeq.
    if (attachment != null) {
      attachment.fileSeq = ((FeedAttachmentResponse) response).fileSeq;
    }
    if (AppLogger.enabled) {
      AppLogger.info("FeedCommentSender", "sendCommentPost.onHttpSendSuccess - send FeedComment!!!, reqCode=" + reqCode);
    }
    // The commentMap entry is not cleared here; it stays until AttachedCommentCallback handles the
    // create result.
    ServerAPIs.createCommentRequest(context, requestCode, content, pending, new AttachedCommentCallback(this, pending, requestCode, context));
  }
  
  @Override
  public void onFailure(int reqCode, int statusCode, ErrorResponse errorResponse)
  {
    owner.commentMap.remove(requestCode);
    
    pending.updateState(context, 2);
    
    synchronized (owner.listeners)
    {
      for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.listeners) {
        listener.onFailed(pending, errorResponse);
      }
    }
  }
}
