package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * The leave button in the footer of a group's settings. Asks first; the leave request only starts
 * from the confirm listener.
 */
class GroupLeaveClickListener implements View.OnClickListener {
    final SettingsNotificationFragment fragment;

    GroupLeaveClickListener(SettingsNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MessageDialogBuilder.show(fragment.activity, 4278190335L,
                StringResourceIds.member_leave_group_member, new MemberLeaveSecondConfirmListener(this)).show();
    }
}
