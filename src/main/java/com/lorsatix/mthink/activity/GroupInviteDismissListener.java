/*
 * Clears the invite fragment's progress dialog reference once that dialog is dismissed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

class GroupInviteDismissListener implements DialogInterface.OnDismissListener {
    final GroupInviteOutsideFragment fragment;

    GroupInviteDismissListener(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once the field is null, the invite callbacks skip their dismiss call.
        this.fragment.progressDialog = null;
    }
}
