/*
 * Handles the result of the comment list request for the feed detail screen. parseText turns the
 * raw body into a ResponseFeedDetail, asks the fragment which comments differ from what it has,
 * writes those to the feed store and marks the response parsed. onSuccess reads the stored
 * comments back, updates the comment count, likers and readers, and refreshes the list only when
 * that parsed flag is set. onFailure offers a way to retry or leave. Both result methods act only
 * while the fragment is added and only for request code 0.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedDetail;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;

class CommentListCallback implements ResultCallback {

    final FeedDetailFragment fragment;

    CommentListCallback(FeedDetailFragment feedDetailFragment) {
        this.fragment = feedDetailFragment;
    }

    @Override
    public void onStart(int i, String s) {
        // Not Implemented
    }

    @Override
    public ServerResponse parseText(int i, String sts, String s) {
        // The cast relies on ServerResponse.parse returning an instance of the class it is given.
        ResponseFeedDetail feedDetailResponse = (ResponseFeedDetail) ServerResponse.parse(ResponseFeedDetail.class, s);
        ArrayList<FeedComment> comments = this.fragment.diffComments(feedDetailResponse);
        // parsed is set only when diffComments returned at least one comment, so an unchanged list
        // leaves it false and onSuccess skips the adapter update.
        if (!comments.isEmpty()) {
            this.fragment.feedStore.updateBatch(comments);
            feedDetailResponse.parsed = true;
        }
        return feedDetailResponse;
    }

    @Override
    public void onSuccess(int i, String s, ServerResponse httpResponse) {
        // A result can arrive after the fragment has been detached, when its views and activity
        // must not be touched.
        if (this.fragment.isAdded()) {
            // Closes the progress dialog opened by a snackbar retry, if one is still showing.
            if (this.fragment.menuDialog != null) {
                this.fragment.menuDialog.dismiss();
            }
            if (i == 0) {
                boolean isExistCommentId = false;
                ArrayList<FeedComment> comments = this.fragment.feedStore.getFeedComments(this.fragment.feedId);
                // localTopIndex is the number of comments currently shown; the code below reads
                // the last of them, e.g. with 3 shown comments it reads index 2.
                int localTopIndex = this.fragment.comments.size();
                if (localTopIndex > 0) {
                    FeedComment localTopComment = (FeedComment) this.fragment.comments.get(localTopIndex - 1);
                    int commentSize = comments.size();
                    if (commentSize > 0) {
                        FeedComment comment = comments.get(commentSize - 1);
                        // If the last stored comment is newer than the last shown one, its text is
                        // put on the new-comment button.
                        if (localTopComment.createDate < comment.createDate) {
                            this.fragment.newCommentButton.setText(comment.content);
                        }
                    }
                    // When a specific comment id was requested, the loop checks whether it is
                    // still among the stored comments; if it is not, a dialog says the comment was
                    // deleted.
                    if (!TextUtils.isEmpty(this.fragment.commentId)) {
                        Iterator it = comments.iterator();
                        while (it.hasNext()) {
                            if (this.fragment.commentId.equals(((FeedComment) it.next()).commentId)) {
                                isExistCommentId = true;
                            }
                        }
                        if (AppLogger.debugEnabled) {
                            AppLogger.debug("FeedDetailFragment", "mOnHttpRequestListener.onHttpSendSuccess - isExistCommentId=" + isExistCommentId + ", mCommentId=" + this.fragment.commentId);
                        }
                        if (!isExistCommentId) {
                            MessageDialogBuilder.show(this.fragment.activity, 4278190080L, StringResourceIds.error_network_feed_comment_deleted, null).show();
                        }
                    }
                }
                ResponseFeedDetail feedResponse = (ResponseFeedDetail) httpResponse;
                // The count comes from the stored list, not from the list shown.
                this.fragment.showCommentCount(comments.size());
                // Likers and readers are merged only when both the header and the feed exist;
                // feed.likes is then taken from the merged liker count.
                if (!(this.fragment.header == null || this.fragment.feed == null)) {
                    this.fragment.likerIds.addAll(feedResponse.getSympathizers());
                    this.fragment.memberList.addAll(feedResponse.getReaders());
                    // For feed type 0 the current user is left out of the reader list.
                    if (this.fragment.feed.feedType == 0 && !this.fragment.memberList.isEmpty() && this.fragment.userId != null) {
                        this.fragment.memberList.remove(this.fragment.userId);
                    }
                    this.fragment.feed.likes = this.fragment.likerIds.size();
                    this.fragment.header.setFeedLikerState(this.fragment.likerIds.size());
                    this.fragment.header.setFeedReaderState(this.fragment.memberList.size());
                }
                if (feedResponse.parsed) {
                    // With nothing shown yet, the adapter is told about an insertion starting at
                    // 0, or at 1 when a title row exists, and the list is filled; otherwise
                    // updateComments merges the stored list into the shown one.
                    if (this.fragment.comments.isEmpty()) {
                        this.fragment.adapter.notifyItemRangeInserted(!this.fragment.hasTitle ? 0 : 1, comments.size());
                        this.fragment.comments.clear();
                        this.fragment.comments.addAll(comments);
                    } else {
                        this.fragment.updateComments(comments, false);
                    }
                }
                if (this.fragment.footer.getVisibility() == View.VISIBLE) {
                    this.fragment.footer.setVisibility(View.GONE);
                }
                // Scrolls to the bottom only when isReady2 reports true.
                if (this.fragment.isReady2()) {
                    this.fragment.scrollToBottomWithOffset();
                }
            }
        }
    }

    @Override
    public void onFailure(int i, int i2, ErrorResponse errorResponse) {
        if (this.fragment.isAdded()) {
            if (this.fragment.menuDialog != null) {
                this.fragment.menuDialog.dismiss();
            }
            if (i == 0) {
                // Error code 40025 shows a dialog whose buttons go to RetryDialogListener; any
                // other error hides the footer and shows a snackbar whose retry action is handled
                // by SnackBarRetryListener.
                if (errorResponse.code == 40025) {
                    MessageDialogBuilder.show(this.fragment.activity, 4278190080L, errorResponse.message, new RetryDialogListener(this)).show();
                } else {
                    if (this.fragment.footer.getVisibility() == View.VISIBLE) {
                        this.fragment.footer.setVisibility(View.GONE);
                    }
                    FeedDetailFragment feedDetailFragment = this.fragment;
                    feedDetailFragment.showSnackBar(this.fragment.snackBar, StringResourceIds.error_network_not_available, StringResourceIds.action_retry, new SnackBarRetryListener(this));
                    this.fragment.snackBar.setError(i);
                }
            }
        }
    }
}
