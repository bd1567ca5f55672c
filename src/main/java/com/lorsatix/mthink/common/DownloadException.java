/*
 * Checked exception thrown by FeedFileDownloader.download when no completion receiver is
 * registered; it keeps the downloader that raised it.
 */
package com.lorsatix.mthink.common;

public class DownloadException
  extends Exception
{
  final FeedFileDownloader downloader;
  
  public DownloadException(FeedFileDownloader owner, String message)
  {
    super(message);
    this.downloader = owner;
  }
}
