/*
 * Retry click handler for a local post that failed to send. When the event bus holds no post for
 * the feed's row id, it disables the row's delete and retry buttons and reads the saved message
 * from the store. It then resends the message with the flag set to true.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.store.Feed;

class FeedResendClickListener implements View.OnClickListener
{
    final FeedListAdapter controller;

    private final Feed post;
    private final FeedViewHolder viewHolder;

    FeedResendClickListener(FeedListAdapter adapter, Feed feed, FeedViewHolder holder)
    {
        controller = adapter;
        post = feed;
        viewHolder = holder;
    }

    @Override
    public void onClick(View view)
    {
        // A post the event bus already tracks is left alone, so repeated taps do not start a
        // second send.
        if (controller.fragment.eventBus.getPostById(post.rowId) == null)
        {
            viewHolder.deleteButton.setEnabled(false);
            viewHolder.retryButton.setEnabled(false);

            String content = controller.fragment.store.getFeedMessage(post.rowId);
            // If the saved message is empty, the buttons stay disabled and nothing is sent.
            if (!TextUtils.isEmpty(content))
            {
                FeedUploadState upload = new FeedUploadState(post, content);
                controller.fragment.eventBus.sendPostWithFlag(controller.fragment.activity, controller.fragment.groupId, upload, true);
            }
        }
    }
}
