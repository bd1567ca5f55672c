/*
 * Reacts to the delete confirmation dialog for one comment. The positive button shows a spinner
 * and sends the delete request through ServerAPIs. The spinner goes to
 * CommentDeleteResponseCallback, which closes it when the reply comes, and any button then closes
 * the confirmation.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class DeleteConfirmListener implements OnButtonClickListener {
    final ContextMenuItemListener menuOwner;
    private final FeedComment feedItem;

    DeleteConfirmListener(ContextMenuItemListener menuOwner, FeedComment feedItem) {
        this.menuOwner = menuOwner;
        this.feedItem = feedItem;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int button) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(menuOwner.menuOwner.fragment.activity);
            // Not cancelable, so it stays until the reply dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            ServerAPIs.deleteCommentRequest(
                menuOwner.menuOwner.fragment.activity,
                0,
                menuOwner.menuOwner.fragment.userId,
                feedItem.commentId,
                new CommentDeleteResponseCallback(this, progressDialog, feedItem)
            );
        }

        dialog.dismiss();
    }
}
