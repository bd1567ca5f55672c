/*
 * Confirms the removal of a member's leader role from a dialog and starts the server request,
 * passing the member and a progress dialog to GroupInviteCallback.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class InviteConfirmListener implements OnButtonClickListener {

    final MemberLeaderClickListener owner;
    private final GroupMember member;

    InviteConfirmListener(MemberLeaderClickListener owner, GroupMember member) {
        this.owner = owner;
        this.member = member;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // Only the positive button sends the request, but the dialog is dismissed for every
        // button.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(owner.owner.activity);
            // Made non-cancelable so it stays open until GroupInviteCallback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // The returned task is kept on the fragment in requestTask.
            owner.owner.requestTask = ServerAPIs.requestGroupLeaderRemove(owner.owner.activity, 3, member.userId, member.groupId, new GroupInviteCallback(this, member, progressDialog));
        }
        dialog.dismiss();
    }
}
