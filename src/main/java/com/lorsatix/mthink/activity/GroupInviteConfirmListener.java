/*
 * Handles the button of the dialog shown when outside invites complete. It closes the dialog and
 * then hands the fragment to its invite listener.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class GroupInviteConfirmListener implements OnButtonClickListener {
    final GroupInviteHttpCallback owner;

    GroupInviteConfirmListener(GroupInviteHttpCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // The dialog is closed even when no invite listener is set.
        dialog.dismiss();

        if (this.owner.fragment.inviteListener != null) {
            this.owner.fragment.isEditable();
            this.owner.fragment.inviteListener.onGroupInviteOutside(this.owner.fragment);
        }

    }
}
