/*
 * Asks for confirmation before clearing the chat's messages. On the positive button it closes the
 * drawer if open, then runs runClearChatts. The dialog is dismissed on any button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class DeleteMessagesConfirmListener implements OnButtonClickListener {

    DeleteMessagesConfirmListener(ChattClickListener clickListener) {
        this.owner = clickListener;
    }

    public void onButtonClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE
        if (which == -1) {
            if (this.owner.activity.drawerLayout.isDrawerOpen(this.owner.activity.drawerMenuPane)) {
                this.owner.activity.drawerLayout.closeDrawer(this.owner.activity.drawerMenuPane);
            }
            // The drawer is closed first so the clearing is not shown behind an open pane.
            this.owner.activity.runClearChatts();
        }
        dialog.dismiss();
    }

    final ChattClickListener owner;
}
