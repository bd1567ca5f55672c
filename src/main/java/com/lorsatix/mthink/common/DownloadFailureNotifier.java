/*
 * Runnable that DownloadCompleteReceiver posts to the downloader's Handler; it tells every
 * FileDownloadListener that a download ended without success and passes the DownloadManager status
 * code unchanged.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

class DownloadFailureNotifier
  implements Runnable
{
  final DownloadCompleteReceiver receiver;
  private final TTTalkContent.FeedAttachFile file;
  private final int status;
  
  DownloadFailureNotifier(DownloadCompleteReceiver owner, TTTalkContent.FeedAttachFile file, int status)
  {
    this.receiver = owner;
    this.file = file;
    this.status = status;
  }
  
  @Override
  public void run()
  {
    // This locks the same list that addListener and removeListener lock, so those methods cannot
    // change it during the loop.
    synchronized (receiver.downloader.listeners)
    {
      for (FileDownloadListener l : (ArrayList<FileDownloadListener>) receiver.downloader.listeners) {
        l.onDownloadFailed(file, status);
      }
    }
  }
}
