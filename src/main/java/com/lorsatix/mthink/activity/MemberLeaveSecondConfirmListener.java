package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

/**
 * Confirmation of leaving a group: the positive button sends the leave (member state 5) for the
 * user, under a progress dialog that GroupLeaveResultCallback closes.
 */
class MemberLeaveSecondConfirmListener implements OnButtonClickListener {
    final GroupLeaveClickListener parent;

    MemberLeaveSecondConfirmListener(GroupLeaveClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        // Only the positive button sends the request, but every button closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            CustomDialog progressDialog = ProgressDialogBuilder.show(parent.fragment.activity);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // No push notification belongs to this leave, so no pushId goes with it.
            parent.fragment.dataHolder = ServerAPIs.requestGroupMemberLeave(parent.fragment.activity, 0,
                    DeviceInfo.getUserId(), parent.fragment.groupId, null,
                    new GroupLeaveResultCallback(this, progressDialog));
        }
        dialog.dismiss();
    }
}
