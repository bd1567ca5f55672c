/*
 * Handles DownloadManager completion broadcasts for files requested through a ChatFileDownloader.
 * Each broadcast's download id is removed from the loader's downloadRequests map, so an id is
 * handled at most once and ids the loader never registered are ignored. For a known id it queries
 * DownloadManager for that row's status. On success it stores the downloaded file's absolute path
 * on the ChattFile and posts a listener notification to the loader's handler. Any other status is
 * posted as a progress notification.
 */
package com.lorsatix.mthink.common;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattFile;

class DownloadReceiver extends BroadcastReceiver
{
    final ChatFileDownloader loader;

    DownloadReceiver(ChatFileDownloader loader)
    {
        super();
        this.loader = loader;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // -1 is the fallback when the intent carries no download id extra, and it is treated as
        // invalid.
        long l = intent.getLongExtra("extra_download_id", -1L);
        if (l == -1L)
        {
            AppLogger.warn(ChatFileDownloader.logTag, "onReceive - downloadId is INVALID value");
        } else
        {
            if (AppLogger.enabled)
            {
                AppLogger.warn(ChatFileDownloader.logTag, "onReceive - downloadId=" + l);
            }
            // The entry is removed before the query runs. If the query or the path lookup throws,
            // a later broadcast for the same id finds nothing and is skipped.
            ChattFile chattfile = (ChattFile)loader.downloadRequests.remove(Long.valueOf(l));
            if (chattfile != null)
            {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(l);
                Cursor cursor = null;
                try
                {
                    cursor = loader.downloadManager.query(query);
                    // An empty cursor, meaning DownloadManager has no row for this id, skips both
                    // notifications.
                    if (cursor.moveToFirst())
                    {
                        int status = cursor.getInt(cursor.getColumnIndex("status"));
                        // 8: the download finished successfully
                        if (status == 8)
                        {
                            Uri uri = loader.downloadManager.getUriForDownloadedFile(l);
                            if (AppLogger.enabled)
                            {
                                AppLogger.info(ChatFileDownloader.logTag, "onReceive - downloadUri=" + uri.toString());
                            }
                            chattfile.setLocalFilePath(FileLoader.getFile(uri).getAbsolutePath());
                            loader.handler.post(new NotifyDataListenersRunnable(this, chattfile));
                        } else
                        {
                            // Every status other than success, failure included, is passed to the
                            // progress runnable unchanged.
                            loader.handler.post(new NotifyDataProgressRunnable(this, chattfile, status));
                        }
                    }
                } catch(Exception ex)
                {
                    AppLogger.info(ChatFileDownloader.logTag, "onReceive - Exception=" + ex.getMessage(), ex);
                } finally
                {
                    // The cursor is still null when query itself throws, so it is checked before
                    // closing.
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
            }
        }
    }
}
