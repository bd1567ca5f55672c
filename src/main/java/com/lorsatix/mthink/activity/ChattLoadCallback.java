/*
 * Receives the result of the group member sync started when the chat drawer opens. Every outcome
 * dismisses the progress dialog. Members found fill the drawer's adapter and open the drawer,
 * while an empty result or an error clears loadingUsers so a later open can sync again. On error
 * the drawer opens on the cached members unless the error asks for an update or the group's last
 * cache time matches the fixed string checked in onError; those cases show a dialog instead.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.SyncListener;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.settings.SettingStore;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.UpdateDialogHelper;

class ChattLoadCallback implements SyncListener {

    final ChattActivity activity;

    ChattLoadCallback(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int total) {
        activity.progressDialog.dismiss();

        // A total of zero means the sync returned no members; the dialog's confirm listener only
        // closes it, and its dismiss listener takes no action.
        if (total == 0) {
        	activity.loadingUsers = false;
            // error.
            CustomDialog dialog = MessageDialogBuilder
                    .show(activity, 0xFF000000L,
                    		StringResourceIds.error_empty_group_user_cache,
                            new EmptyCacheDialogConfirmListener(ChattLoadCallback.this));
            dialog.show();
            dialog.setOnDismissListener(new EmptyCacheDismissListener(ChattLoadCallback.this));

        } else {
        	// The flag stays set after a successful load; later opens skip the sync anyway because
        	// the adapter is no longer empty.
        	activity.loadingUsers = true;
            activity.cursorAdapter.setItems(activity.dataSet.getGroupMembers(
                    activity.room.getGroup().groupId));
            activity.cursorAdapter.notifyDataSetChanged();
            if (!activity.drawerLayout.isDrawerOpen(activity.drawerMenuPane)) {
                activity.drawerLayout.openDrawer(activity.drawerMenuPane);
            }
        }
    }

    @Override
    public void onError(ErrorResponse error) {
        activity.progressDialog.dismiss();
        activity.loadingUsers = false;
        final SettingStore settings = SettingStore.getInstance(activity);
        final Group group = activity.room.getGroup();
        // With no group there is nothing to show, so the method returns after clearing the
        // progress dialog and the flag.
        if (group == null) {
            return;
        }
        // Error code 40106 opens the update dialog with ChattExitOnUpdateConfirmListener as its
        // confirm handler.
        if (error.code == 40106) {
        	UpdateDialogHelper.show(activity, error, new ChattExitOnUpdateConfirmListener(ChattLoadCallback.this));

        } else if (settings.getLastCacheTimeFor(group.groupId)
                .equals("19700101000000")) {
            // The server's message is preferred; an empty or null one falls back to the user-cache
            // error string.
            String message = error.message;
            if (TextUtils.isEmpty(message)) {
                message = activity.getResources().getString(
                        StringResourceIds.error_empty_user_cache);
            }
            CustomDialog dialog = MessageDialogBuilder.show(activity,
                    0xFF000000L, message,
                    new UserCacheDialogConfirmListener(ChattLoadCallback.this));
            dialog.show();
            dialog.setOnDismissListener(new UserCacheDismissListener(ChattLoadCallback.this));

        } else {
            // can use current cache.
            if (!activity.drawerLayout.isDrawerOpen(activity.drawerMenuPane)) {
                activity.drawerLayout.openDrawer(activity.drawerMenuPane);
            }
        }
    }
}
