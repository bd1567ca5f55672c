/*
 * Relays one upload progress value to every registered CommentStatusListener;
 * CommentUploadListener posts it to the main thread, so onProgress runs there.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.http.FeedImageDraft;

import java.util.ArrayList;

class CommentProgressDispatcher
  implements Runnable
{
  final CommentUploadListener owner;
  private final float progress;
  private final FeedImageDraft pending;
  
  CommentProgressDispatcher(CommentUploadListener owner, FeedImageDraft pending, float progress)
  {
    this.owner = owner;
    this.pending = pending;
    this.progress = progress;
  }
  
  @Override
  public void run()
  {
    synchronized (owner.owner.listeners)
    {
      for (CommentStatusListener listener : (ArrayList<CommentStatusListener>) owner.owner.listeners) {
        // The float is truncated toward zero, so 42.9 reaches listeners as 42 and anything below 1
        // as 0.
        listener.onProgress(pending, (int) progress);
      }
    }
  }
}
