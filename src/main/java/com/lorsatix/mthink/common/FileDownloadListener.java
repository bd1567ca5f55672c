/*
 * Receives download outcomes; both calls run on FeedFileDownloader's Handler thread, and failures
 * carry the DownloadManager status.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent;

public abstract interface FileDownloadListener
{
  public abstract void onDownloadSucceeded(TTTalkContent.FeedAttachFile file);
  
  public abstract void onDownloadFailed(TTTalkContent.FeedAttachFile file, int status);
}
