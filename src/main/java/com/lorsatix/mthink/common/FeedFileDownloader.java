/*
 * Process-wide singleton that downloads feed attachments through the Android DownloadManager and
 * reports results to FileDownloadListeners. register must run before download: it fetches the
 * DownloadManager and registers a DownloadCompleteReceiver for the download-complete broadcast.
 * Until that receiver exists, download throws DownloadException. Each enqueued request is recorded
 * in downloadingFiles under its DownloadManager id; on completion the receiver removes it, updates
 * local paths and posts notifiers to handler. isDownloading scans those entries by fileId, so a
 * file already in flight is not enqueued twice.
 */
package com.lorsatix.mthink.common;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

public class FeedFileDownloader
{
  static String TAG = "FeedFileDownloader";
  
  private DownloadCompleteReceiver receiver;
  private static FeedFileDownloader instance = null;
  
  TalkDataSet store = TalkDataSet.getInstance();
  DownloadManager downloadManager = null;
  /**
   * Created with the no-argument constructor, so it binds to the Looper of the thread that first
   * calls getInstance, and completion notifiers run on that thread.
   */
  Handler handler = new Handler();
  /**
   * Maps the DownloadManager id (Long) to the FeedAttachFile being fetched; entries are written
   * here and removed by DownloadCompleteReceiver.
   */
  ConcurrentHashMap downloadingFiles = new ConcurrentHashMap();
  /**
   * Guarded by synchronizing on the list itself, both here and in the notifiers.
   */
  ArrayList listeners = new ArrayList();
  
  public static FeedFileDownloader getInstance()
  {
    if (instance == null) {
      instance = new FeedFileDownloader();
    }
    return instance;
  }
  
  private FeedFileDownloader() {}
  
  public void register(Context context)
  {
    try
    {
      // Calling register again while a receiver exists does nothing; "download" is
      // Context.DOWNLOAD_SERVICE.
      if (receiver == null) {
        downloadManager = ((DownloadManager) context
          .getSystemService("download"));
        receiver = new DownloadCompleteReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(
          "android.intent.action.DOWNLOAD_COMPLETE"));
        if (AppLogger.enabled) {
          AppLogger.info(TAG, "registerDownloadReceiver - register receiver");
        }
      }
    } catch (Exception e) {
      AppLogger.info(TAG, "registerDownloadReceiver - Exception=" + e.getMessage(), e);
    }
  }
  
  public void unregister(Context context)
  {
    try
    {
      if (receiver != null) {
        context.unregisterReceiver(receiver);
        // Clearing the field lets register run again, and download throws until it does.
        receiver = null;
        if (AppLogger.enabled) {
          AppLogger.info(TAG, "unregisterDownloadReceiver - unregister receiver");
        }
      }
    } catch (Exception e) {
      // If unregisterReceiver throws, for example for a receiver registered on another Context,
      // receiver stays set and the error is only logged.
      AppLogger.info(TAG, "unregisterDownloadReceiver - Exception=" + e.getMessage(), e);
    }
  }
  
  public boolean isDownloading(TTTalkContent.FeedAttachFile item)
  {
    boolean exist = false;
    // A null item or null fileId always gives false. Matching is by fileId only, not by URL or
    // download id.
    if ((item != null) && (item.fileId != null))
    {
      Enumeration enu = downloadingFiles.elements();
      while (enu.hasMoreElements())
      {
        TTTalkContent.FeedAttachFile check = (TTTalkContent.FeedAttachFile) enu.nextElement();
        if (item.fileId
          .equals(check.fileId))
        {
          exist = true;
          break;
        }
      }
    }
    return exist;
  }
  
  public void download(TTTalkContent.FeedAttachFile item)
    throws DownloadException
  {
    if (receiver == null)
    {
      if (AppLogger.enabled) {
        AppLogger.error(TAG, "DownloadReceiver is not registered");
      }
      throw new DownloadException(this, "DownloadReceiver is not registered");
    }
    // A file already on disk is skipped with only a log line. An attachment with an empty remote
    // URL is also skipped, with no error.
    if (item.hasLocalFile())
    {
      if (AppLogger.enabled) {
        AppLogger.error(TAG, "download - the file exist");
      }
    } else if (!TextUtils.isEmpty(item.remoteFileUrl))
    {
      // The relative remote path is resolved to a full URL; the duplicate check that follows
      // compares fileIds.
      String url = ServerAPIs.absoluteUrl(item.remoteFileUrl);
      if (isDownloading(item)) {
        return;
      }
      
      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
      request.setTitle(item.fileName);
      // 1 = VISIBILITY_VISIBLE_NOTIFY_COMPLETED
      request.setNotificationVisibility(1);
      // The file is saved in the public Downloads directory under the attachment's own fileName.
      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, item.fileName);
      
      String mimeType = FileLoader.getMimeType(item.fileName);
      request.setMimeType(mimeType);
      request.allowScanningByMediaScanner();
      
      long downloadId = downloadManager.enqueue(request);
      
      // The item is recorded only after enqueue returns its id; the completion broadcast uses this
      // id to find it.
      downloadingFiles.put(Long.valueOf(downloadId), item);
    }
  }
  
  public void addListener(FileDownloadListener l)
  {
    synchronized (listeners) {
      listeners.add(l);
    }
  }
  
  public void removeListener(FileDownloadListener l) {
    synchronized (listeners) {
      listeners.remove(l);
    }
  }
}
