/*
 * Runnable posted by DownloadCompleteReceiver after a successful download; it passes the
 * attachment, whose localPath is already set, to every FileDownloadListener.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

class DownloadSuccessNotifier
  implements Runnable
{
  final DownloadCompleteReceiver receiver;
  private final TTTalkContent.FeedAttachFile file;
  
  DownloadSuccessNotifier(DownloadCompleteReceiver owner, TTTalkContent.FeedAttachFile file)
  {
    this.receiver = owner;
    this.file = file;
  }
  
  @Override
  public void run()
  {
    // The lock is held for the whole loop, so addListener and removeListener wait until delivery
    // ends.
    synchronized (receiver.downloader.listeners)
    {
      for (FileDownloadListener l : (ArrayList<FileDownloadListener>) receiver.downloader.listeners) {
        l.onDownloadSucceeded(file);
      }
    }
  }
}
