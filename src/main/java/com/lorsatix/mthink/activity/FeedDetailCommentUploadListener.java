/*
 * Shows the progress and result of sending a comment draft in the feed detail list. Each callback
 * looks up the row's CommentViewHolder by the draft's rowId; when the row is on screen it updates
 * the holder directly, otherwise it changes the matching FeedComment and refreshes the whole
 * adapter. onSaved also raises the feed's comment count by one, stores it and posts a timed event
 * with it.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.CommentStatusListener;
import com.lorsatix.mthink.filter.InputUtil;
import com.lorsatix.mthink.http.FeedImageDraft;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class FeedDetailCommentUploadListener implements CommentStatusListener {

    final FeedDetailFragment parentListener;

    FeedDetailCommentUploadListener(FeedDetailFragment feedDetailFragment) {
        this.parentListener = feedDetailFragment;
    }

    @Override
    public void onSent(FeedImageDraft draft) {
        // Progress starts from 0 on every send.
        draft.progress = 0;
        CommentViewHolder holder = this.parentListener.findViewHolderById(draft.rowId);
        if (holder != null) {
            holder.setUploadProgress(true, 0);
            if (AppLogger.debugEnabled) {
                AppLogger.debug("FeedDetailFragment", "[FeedDetail] onSending - Comment Sending");
            }
        }
    }

    @Override
    public void onFailed(FeedImageDraft imageDraft, ErrorResponse errorResponse) {
        CommentViewHolder commentViewHolder = this.parentListener.findViewHolderById(imageDraft.rowId);
        // Off-screen case: the comment data is updated and the adapter redrawn so the row shows
        // the failed state when it is bound again.
        if (commentViewHolder == null) {
            FeedComment comment = this.parentListener.findCommentById(imageDraft.rowId);
            if (comment != null) {
                comment.state = imageDraft.state;
                this.parentListener.adapter.notifyDataSetChanged();
                this.parentListener.scrollToBottom();
                // Errors are reported by code: 1005 gets a fixed missing-attachment message, 40025
                // gets the server message with a listener that posts the feed removal and can
                // close the screen, anything else gets the server message as a dialog while the
                // fragment is added, or a toast otherwise.
                if (errorResponse.code == 1005) {
                    MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
                } else if (errorResponse.code == 40025) {
                    MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, errorResponse.message, new CommentSendErrorListener(this)).show();
                } else if (this.parentListener.isAdded()) {
                    MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, errorResponse.message, null).show();
                } else {
                    InputUtil.showToast(this.parentListener.activity, StringResourceIds.error_send_action_fail);
                }
            }
        } else {
            // On-screen case: the state is written into the holder's comment and the row switched
            // to its failed look with retry and delete enabled.
            commentViewHolder.setFeedState(imageDraft.state);
            commentViewHolder.setSendFailed(true);
            this.parentListener.scrollToBottom();
            if (errorResponse.code == 1005) {
                MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, StringResourceIds.error_attached_file_not_exist, null).show();
            } else if (errorResponse.code == 40025) {
                MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, errorResponse.message, new AttachSendErrorListener(this)).show();
            } else if (this.parentListener.isAdded()) {
                MessageDialogBuilder.show(this.parentListener.activity, 4278190080L, errorResponse.message, null).show();
            } else {
                InputUtil.showToast(this.parentListener.activity, StringResourceIds.error_send_action_fail);
            }
        }
    }

    @Override
    public void onProgress(FeedImageDraft draft, int progress) {
        // Progress is saved on the draft as well as shown on the holder when the row is visible.
        draft.progress = progress;
        CommentViewHolder holder = this.parentListener.findViewHolderById(draft.rowId);
        if (holder != null) {
            holder.setUploadProgress(true, progress);
            if (AppLogger.debugEnabled) {
                AppLogger.debug("FeedDetailFragment", "[FeedDetail] onSendProgress - progress=" + progress);
            }
        }
    }

    @Override
    public void onSaved(FeedImageDraft draft) {
        CommentViewHolder commentViewHolder = this.parentListener.findViewHolderById(draft.rowId);
        if (commentViewHolder != null) {
            // The server comment id and final state are written into the row's comment, and the
            // failure views are cleared.
            commentViewHolder.setCommentId(draft.commentId);
            commentViewHolder.setFeedState(draft.state);
            commentViewHolder.setSendFailed(false);
            if (AppLogger.debugEnabled) {
                AppLogger.debug("FeedDetailFragment", "[FeedDetail] onSendSuccess - found holder, feedState=" + draft.state);
            }
        } else {
            FeedComment comment = this.parentListener.findCommentById(draft.rowId);
            if (comment != null) {
                comment.commentId = new String(draft.commentId);
                comment.state = draft.state;
            }
            // The adapter is refreshed even when no comment matched the row id.
            this.parentListener.adapter.notifyDataSetChanged();
            if (AppLogger.debugEnabled) {
                AppLogger.debug("FeedDetailFragment", "[FeedDetail] onSendSuccess - not found holder, feedState=" + draft.state);
            }
        }
        // E.g. a feed with 4 comments becomes 5; the new count is saved through setComments,
        // posted as timed event type 2 with the feed id and row id, and shown.
        int commentCount = this.parentListener.feed.comments + 1;
        this.parentListener.feed.setComments(this.parentListener.activity, commentCount);
        this.parentListener.sessionManager.postTimedEvent(2, this.parentListener.feed.feedId, this.parentListener.feed.rowId, commentCount);
        this.parentListener.showCommentCount(commentCount);
    }
}
