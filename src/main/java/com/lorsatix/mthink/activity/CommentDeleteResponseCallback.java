/*
 * Finishes deleting a comment once the server has answered. It reaches the fragment through
 * DeleteConfirmListener, ContextMenuItemListener and FeedItemLongPressListener in turn. On a
 * non-error status it deletes the stored comment, drops it from the adapter, refreshes the shown
 * count and posts a session event carrying the new total. On an error status it does nothing more,
 * and on failure it shows the server's message.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class CommentDeleteResponseCallback implements ResultCallback {
    final DeleteConfirmListener deleteListener;
    private final CustomDialog progressDialog;
    private final FeedComment comment;

    CommentDeleteResponseCallback(DeleteConfirmListener deleteListener, CustomDialog progressDialog, FeedComment comment) {
        this.deleteListener = deleteListener;
        this.progressDialog = progressDialog;
        this.comment = comment;
    }

    @Override
    public void onStart(int requestId, String url) {
    }

    @Override
    public ServerResponse parseText(int requestId, String url, String text) {
        return ServerResponse.parse(StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int requestId, String url, ServerResponse response) {
        // Dismissed first so the spinner from DeleteConfirmListener closes on every reply, error
        // status included.
        progressDialog.dismiss();

        StatusResponse status = (StatusResponse)response;

        if (!status.isError()) {
            // The stored row and its local image go before the comment leaves the adapter.
            comment.delete2(deleteListener.menuOwner.menuOwner.fragment.activity);
            deleteListener.menuOwner.menuOwner.fragment.adapter.removeComment(comment);

            // Taken after removeComment so the shown count and the posted event use the same size.
            int totalSize = deleteListener.menuOwner.menuOwner.fragment.comments.size();
            deleteListener.menuOwner.menuOwner.fragment.showCommentCount(totalSize);
            deleteListener.menuOwner.menuOwner.fragment.sessionManager.postTimedEvent(
                2,
                deleteListener.menuOwner.menuOwner.fragment.feed.feedId,
                deleteListener.menuOwner.menuOwner.fragment.feed.rowId,
                totalSize
            );
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse error) {
        progressDialog.dismiss();

        try {
            // Exceptions from building or showing the dialog are logged as warnings.
            MessageDialogBuilder.show(deleteListener.menuOwner.menuOwner.fragment.activity, 4278190080L, error.message, null).show();
        }
        catch (Exception ex) {
            AppLogger.logWarning("FeedDetailFragment", "onHttpSendSuccess - [requestFeedCommentDelete] Exception=" + ex);
        }
    }
}
