/*
 * Matches a finished download id against the dashboard's activeDownloads and removes the matching
 * record. It then asks the download manager for that download's status and shows a success or
 * failure toast. Ids not in the list return early with no toast. If the status query fails or
 * finds no row, the record keeps the status it already had.
 */
package com.lorsatix.mthink.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Toast;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.view.webview.DownloadRecord;

import java.util.Iterator;

/**
 * Handles DOWNLOAD_COMPLETE for the downloads the dashboard web view started (its WebViewSettings
 * keeps them in activeDownloads): the record is dropped and the result is shown.
 */
class DashDownloadReceiver extends BroadcastReceiver {
    final DashBoardFragment fragment;

    DashDownloadReceiver(DashBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        // -1L is the default when the intent carries no id; without the helper or its list there
        // is nothing to match.
        if (downloadId == -1L || fragment.webViewHelper == null || fragment.webViewHelper.activeDownloads == null) {
            return;
        }

        // Downloads of other parts of the app are not in the list and are left alone.
        DownloadRecord record = null;
        // The iterator lets the match be removed during the walk; only the first record with this
        // id is removed.
        Iterator iterator = fragment.webViewHelper.activeDownloads.iterator();
        while (iterator.hasNext()) {
            DownloadRecord item = (DownloadRecord) iterator.next();
            if (item.downloadId == downloadId) {
                record = item;
                iterator.remove();
                break;
            }
        }
        if (record == null) {
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = null;
        try {
            // The query is filtered to this single id, so only the first row is read.
            cursor = fragment.webViewHelper.downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                // When this line is not reached, record.status keeps its earlier value, which then
                // decides the toast.
                record.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } catch (Exception e) {
            AppLogger.error("DashBoardFragment", "onReceive - Exception=" + e.getMessage(), e);
        } finally {
            // The cursor is closed in finally, so it is released even when reading it throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Every status but STATUS_SUCCESSFUL, such as failed or still pending, picks the failure
        // text.
        int message = record.status == DownloadManager.STATUS_SUCCESSFUL ? StringResourceIds.download_success_message : StringResourceIds.download_fail_message;
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
