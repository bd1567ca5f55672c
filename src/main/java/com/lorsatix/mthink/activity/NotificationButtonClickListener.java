/*
 * Routes clicks from the fragment's title close button and from a notification row's accept and
 * reject buttons. Accept and reject read the NotificationItem from the button tag and show a
 * progress dialog. They then start a join or leave request, storing the task handle in
 * fragment.viewBinder and passing the dialog to GroupAcceptCallback or RejectResultCallback. While
 * that task runs, further accept or reject clicks are only logged.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupMember;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class NotificationButtonClickListener implements View.OnClickListener {
    final NotificationFragment fragment;

    NotificationButtonClickListener(NotificationFragment parent) {
        fragment = parent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close request is dropped if the fragment has no listener.
        if (id == ViewIds.title_left_button) {
            if (fragment.listener != null) {
                fragment.listener.onCloseRequested(fragment);
            }
        } else if (id == ViewIds.btn_accept) {
            // One request at a time: a running task in viewBinder blocks a second accept or reject
            // until it finishes.
            if (AsyncTaskUtils.isTaskRunning(fragment.viewBinder)) {
                if (AppLogger.debugEnabled) {
                    AppLogger.warn("NotificationFragment", "onClick - [ViewIds.btn_accept] running Http request");
                }
            } else {
                NotificationItem item = (NotificationItem) v.getTag();
                if (item != null) {
                    // Rows with buttons are expected to carry GroupMember content. Its groupId and
                    // the item's pushId go into the request.
                    GroupMember content = (GroupMember) item.content;

                    String userSecret = DeviceInfo.getUserId();
                    CustomDialog dialog = ProgressDialogBuilder.show(fragment.activity);
                    dialog.show();

                    // Request code 1 marks the accept call. The callback gets the item and dialog
                    // so it can update the row and dismiss the dialog.
                    fragment.viewBinder = ServerAPIs.requestGroupMemberJoin(fragment.activity, 1, userSecret, content.groupId, item.pushId, new GroupAcceptCallback(this, item, dialog));
                }
            }
        } else if (id == ViewIds.btn_reject) {
            if (AsyncTaskUtils.isTaskRunning(fragment.viewBinder)) {
                if (AppLogger.debugEnabled) {
                    AppLogger.warn("NotificationFragment", "onClick - [ViewIds.btn_accept] running Http request");
                }
            } else {
                NotificationItem item = (NotificationItem) v.getTag();
                if (item != null) {
                    GroupMember content = (GroupMember) item.content;

                    String userSecret = DeviceInfo.getUserId();
                    CustomDialog dialog = ProgressDialogBuilder.show(fragment.activity);
                    dialog.show();

                    // Reject uses request code 2 with the leave call.
                    fragment.viewBinder = ServerAPIs.requestGroupMemberLeave(fragment.activity, 2, userSecret, content.groupId, item.pushId, new RejectResultCallback(this, item, dialog));
                }
            }
        }
    }
}
