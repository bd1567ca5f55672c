/*
 * Handles the buttons of the resend dialog for one failed message. The positive button calls
 * retrySend. Any other button deletes the message's cached file, its database row through the
 * content resolver and its entry in the list, and then refreshes the list. The dialog is dismissed
 * in both cases.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.net.Uri;

import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class ResendDialogListener implements OnButtonClickListener {

    final ResendClickListener parent;
    private final ChattMessage message;

    ResendDialogListener(ResendClickListener resendClickListener, ChattMessage message) {
        this.parent = resendClickListener;
        this.message = message;
    }

    @Override
    public void onButtonClick(DialogInterface dialogInterface, int i) {
        // Only BUTTON_POSITIVE resends; every other button value takes the delete path.
        if (i == DialogInterface.BUTTON_POSITIVE) {
            //재전송
            parent.provider.activity.retrySend(message);
        } else {

            //로컬 파일 delete cache
            message.deleteCache();

            //DB delete message
            Uri messageUri = ChattMessage.buildMessageIdUri(message.msgId);
            parent.provider.activity.getContentResolver().delete(messageUri, null, null);
            // The message is also removed from the in-memory list, so the row disappears without a
            // reload.
            parent.provider.activity.messages.remove(message);
            parent.provider.activity.listAdapter.notifyDataSetChanged();
        }
        // The dialog is dismissed whichever path ran.
        dialogInterface.dismiss();
    }
}
