/*
 * Callback contract for comment-send events; onFailed, onProgress and onSaved are delivered while
 * the owning manager holds its listeners lock.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.response.ErrorResponse;

public abstract interface CommentStatusListener
{
  public abstract void onSent(FeedImageDraft draft);
  
  public abstract void onFailed(FeedImageDraft draft, ErrorResponse error);
  
  public abstract void onProgress(FeedImageDraft draft, int progress);
  
  public abstract void onSaved(FeedImageDraft draft);
}
