/*
 * Reflects the progress of a feed upload on the list. Each callback looks up the visible row by
 * the upload's local row id, and an on-screen holder is updated directly. When no row is visible,
 * saved and failed events update the Feed in the list and notify the adapter instead. Start and
 * progress events reach only visible rows, but the progress value is stored on the upload either
 * way.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FeedPostListener;
import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class FeedSendStatusListener implements FeedPostListener
{
    final FeedListFragment fragment;

    FeedSendStatusListener(FeedListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPostStart(FeedUploadState upload)
    {
        // Progress is kept on the upload itself, so it holds a value even while no row is visible.
        upload.progress = 0;

        FeedViewHolder holder = fragment.findViewHolderByLocalId(upload.rowId);
        if (holder != null)
        {
            holder.setUploadProgress(true, upload.progress);
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "onSending - Feed Sending");
        }
    }

    @Override
    public void onPostProgress(FeedUploadState upload, int progress)
    {
        upload.progress = progress;

        FeedViewHolder holder = fragment.findViewHolderByLocalId(upload.rowId);
        if (holder != null)
        {
            holder.setUploadProgress(true, upload.progress);
            if (AppLogger.enabled)
                AppLogger.debug("FeedListFragment", "[FeedList] onSendProgress - progress=" + upload.progress);
        }
    }

    @Override
    public void onPostSaved(FeedUploadState upload)
    {
        FeedViewHolder holder = fragment.findViewHolderByLocalId(upload.rowId);
        if (holder != null)
        {
            // On a visible row the holder is given the upload's feed id and state, and the retry
            // control is hidden.
            holder.setContent(upload.feedId);
            holder.setStatus(upload.state);
            holder.setRetryVisible(false);
            AppLogger.debug("FeedListFragment", "[FeedList] onSendSuccess - found holder, feedState=" + upload.state);
        }
        else
        {
            // With no visible row, the Feed is found by local id and the adapter is notified so
            // the change appears when the row is drawn.
            Feed feed = fragment.findFeedByLocalId(upload.rowId);
            if (feed != null)
            {
                // The saved upload's feed id, set when the post was saved, becomes the row's feed id.
                feed.feedId = new String(upload.feedId);
                feed.state = upload.state;
                fragment.feedAdapter.notifyDataSetChanged();

                AppLogger.debug("FeedListFragment", "[FeedList] onSendSuccess - not found holder, feedState=" + upload.state);
            }
        }
    }

    @Override
    public void onPostFailed(FeedUploadState upload, ErrorResponse error)
    {
        AppLogger.debug("FeedListFragment", "[FeedList] onSendFailure - send failure, feedState=" + upload.state);

        FeedViewHolder holder = fragment.findViewHolderByLocalId(upload.rowId);
        if (holder != null)
        {
            // On failure the visible row shows the upload's state and its retry control.
            holder.setStatus(upload.state);
            holder.setRetryVisible(true);
            // Error code 1005 also opens a dialog with the error_attached_file_not_exist message.
            if (error.code == 1005)
            {
                MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
            }
        }
        else
        {
            // With no visible row, only the Feed's state is set before the adapter refresh, and
            // the 1005 dialog still appears on this path.
            Feed feed = fragment.findFeedByLocalId(upload.rowId);
            if (feed != null)
            {
                feed.state = upload.state;
                fragment.feedAdapter.notifyDataSetChanged();

                if (error.code == 1005)
                {
                    MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
                }
            }
        }
    }
}
