/*
 * Reacts to the system's download-complete broadcast for files that FeedFileDownloader enqueued.
 * It reads the download id from the intent, removes the matching attachment from downloadingFiles,
 * and queries DownloadManager for that id's status. On success it resolves the downloaded file,
 * records its absolute path on the matching file of the parent feed and on the tracked attachment,
 * and posts a DownloadSuccessNotifier. Any other status posts a DownloadFailureNotifier with that
 * status code. Both notifiers run on the downloader's Handler, not inside the receiver.
 */
package com.lorsatix.mthink.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent;

import java.io.File;

class DownloadCompleteReceiver
  extends BroadcastReceiver
{
  /**
   * Shared state read here: downloadingFiles, downloadManager, store and handler; the notifiers
   * read its listeners.
   */
  final FeedFileDownloader downloader;
  
  DownloadCompleteReceiver(FeedFileDownloader owner)
  {
    this.downloader = owner;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // The key is DownloadManager.EXTRA_DOWNLOAD_ID, and -1 is the default when the extra is
    // absent.
    long downloadId = intent.getLongExtra("extra_download_id", -1L);
    if (downloadId == -1L) {
      AppLogger.error(FeedFileDownloader.TAG, "onReceive - downloadId is INVALID value");
    } else {
      if (AppLogger.enabled) {
        AppLogger.error(FeedFileDownloader.TAG, "onReceive - downloadId=" + downloadId);
      }
      // Removing the entry on receipt means each id is handled once. An id this downloader never
      // enqueued yields null, and the broadcast is ignored.
      TTTalkContent.FeedAttachFile target = 
        (TTTalkContent.FeedAttachFile) downloader.downloadingFiles.remove(Long.valueOf(downloadId));
      if (target != null) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        
        Cursor cursor = null;
        try {
          cursor = downloader.downloadManager.query(query);
          // If the cursor is empty, nothing happens and no listener is told.
          if (cursor.moveToFirst()) {
            // "status" is DownloadManager.COLUMN_STATUS.
            int statusIdx = cursor.getColumnIndex("status");
            
            int status = cursor.getInt(statusIdx);
            // 8 = DownloadManager.STATUS_SUCCESSFUL
            if (status == 8)
            {
              Uri uri = 
                downloader.downloadManager.getUriForDownloadedFile(downloadId);
              File destFile = FileLoader.getFile(uri);
              if (AppLogger.enabled) {
                AppLogger.info(FeedFileDownloader.TAG, "onReceive - downloadUri=" + uri.toString() + ", localPath=" + destFile.getAbsolutePath());
              }
              // Returning here skips both notifiers, so listeners get no callback for a completed
              // download whose file is missing.
              if (!destFile.exists()) {
                AppLogger.error(FeedFileDownloader.TAG, "onReceive - local File isn't exist !!!");
                return;
              }
              // The parent feed is found by the attachment's parentId, and its file with the same
              // fileId gets the local path. An empty ContentValues is then passed to
              // updateFromValues.
              Feed feed = 
                downloader.store.getFeed(0, target.parentId);
              if (feed != null) {
                for (Object item : feed.getFiles()) {
                  TTTalkContent.FeedAttachFile f = (TTTalkContent.FeedAttachFile) item;
                  if (f.fileId.equals(target.fileId))
                  {
                    f.localPath = destFile.getAbsolutePath();
                    ContentValues update = new ContentValues();
                    feed.updateFromValues(context, update);
                    break;
                  }
                }
              }
              // The path is also set on the tracked object, so the object listeners receive
              // carries it whether or not it is the same instance as the feed's entry.
              target.localPath = destFile.getAbsolutePath();
              downloader.handler.post(new DownloadSuccessNotifier(this, target));
            } else {
              downloader.handler.post(new DownloadFailureNotifier(this, target, status));
            }
          }
        } catch (Exception e) {
          // Any exception, including one from a null cursor or file URI, is only logged; the
          // finally block still closes the cursor.
          AppLogger.info(FeedFileDownloader.TAG, "onReceive - Exception=" + e.getMessage(), e);
        } finally {
          if (cursor != null) {
            cursor.close();
          }
        }
      }
    }
  }
}
