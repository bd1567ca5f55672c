/*
 * Receives the server reply to an outside-invite request. The body is parsed as an
 * OutsideInviteResponse. On success the progress dialog is closed, a warning may be shown, and a
 * completion dialog follows; its button hands control back through GroupInviteConfirmListener. On
 * failure only the progress dialog is closed.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.network.response.OutsideInviteResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class GroupInviteHttpCallback implements ResultCallback {
    final GroupInviteOutsideFragment fragment;

    GroupInviteHttpCallback(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestCode, String url) {
    }

    @Override
    public ServerResponse parseText(int requestCode, String url, String body) {
        // Parsing into OutsideInviteResponse is what lets onSuccess cast the response to that
        // class.
        return ServerResponse.parse(OutsideInviteResponse.class, body);
    }

    @Override
    public void onSuccess(int requestCode, String url, ServerResponse response) {
        // The dialog reference may already be null, since GroupInviteDismissListener clears it on
        // dismiss.
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }

        OutsideInviteResponse inviteResponse = (OutsideInviteResponse) response;
        // The warning is shown only when both hold:
        // the status is not 200 and the response is not valid.
        if (inviteResponse.getStatus() != 200 && !inviteResponse.isValid()) {
            inviteResponse.showWarning(this.fragment.activity);
        }

        // The completion dialog is shown whether or not the warning appeared.
        MessageDialogBuilder.show(this.fragment.activity, 4278190080L, StringResourceIds.member_invite_outsider_completed, new GroupInviteConfirmListener(this)).show();
    }

    @Override
    public void onFailure(int requestCode, int statusCode, ErrorResponse error) {
        // A failed request only closes the progress dialog. Nothing is reported and the screen
        // stays as it is.
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
        }

    }
}
