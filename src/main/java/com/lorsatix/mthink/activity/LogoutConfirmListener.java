/*
 * Handles the logout confirmation dialog. A positive click starts the request that deletes the
 * user's auth, the neutral and negative buttons do nothing, and the dialog is dismissed in every
 * case.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

/**
 * 로그아웃에 대한 Confirm 에 대한 Listener
 */
class LogoutConfirmListener implements OnButtonClickListener {
    final MainMenuListener owner;

    LogoutConfirmListener(MainMenuListener listener) {
        owner = listener;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                // The returned task is kept in pendingAction so that MainMenuListener will not
                // show another confirmation while this request is still running.
                owner.activity.pendingAction = ServerAPIs.deleteUserAuth(owner.activity, 1, DeviceInfo.getUserId(), new LogoutRequestCallback(this));
                break;
            case DialogInterface.BUTTON_NEUTRAL:
            case DialogInterface.BUTTON_NEGATIVE:
                break;
            default:
        }
        dialog.dismiss();
    }
}
