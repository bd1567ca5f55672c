/*
 * Receives the result of a group sync and decides whether the members or settings page may open. A
 * progress of zero, or an error with no cached data, shows a message dialog and clears the
 * activity's exiting flag. Other progress sets the flag and opens the page. Error code 40106 shows
 * the update dialog, whose button finishes the activity.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncListener;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

class GroupLoadCallback implements SyncListener {

    final GroupActivity activity;

    GroupLoadCallback(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int current) {
        // Zero means nothing arrived for the group; the dialog's own button and dismiss listeners
        // handle what follows.
        if (current == 0) {
            this.activity.exiting = false;
            CustomDialog dialog = MessageDialogBuilder.show(activity.context, 4278190080L, StringResourceIds.error_empty_group_user_cache, new GroupEmptyCacheDialogButtonListener(this));
            dialog.show();
            dialog.setOnDismissListener(new GroupEmptyCacheDialogDismissListener(this));
            return;
        }
        // Marks the group as loaded, so later member or settings requests open directly without
        // another sync.
        this.activity.exiting = true;
        this.activity.openMembersOrSettings();
    }

    @Override
    public void onError(ErrorResponse error) {
        // Any error clears the flag, so the next request syncs again.
        this.activity.exiting = false;
        SettingStore settingStore = SettingStore.getInstance(this.activity.context);
        if (error.code == 40106) {
            UpdateDialogHelper.show(this.activity.context, error, new FinishActivityListener(this));
            return;
        }
        String lastCacheTime = settingStore.getLastCacheTimeFor(this.activity.groupId);
        // This value marks a group that has never been cached; with an earlier cache time the
        // error is passed over and the page opens anyway.
        if (lastCacheTime.equals("19700101000000")) {
            String message = error.message;
            if (TextUtils.isEmpty(message)) {
                message = this.activity.getResources().getString(StringResourceIds.error_empty_user_cache);
            }
            CustomDialog dialog = MessageDialogBuilder.show(this.activity.context, 4278190080L, message, new GroupLoadErrorDialogButtonListener(this));
            dialog.show();
            dialog.setOnDismissListener(new GroupLoadErrorDialogDismissListener(this));
            return;
        }
        this.activity.openMembersOrSettings();
    }
}
