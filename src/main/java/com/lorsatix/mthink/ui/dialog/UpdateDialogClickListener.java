/*
 * Button handler for the update dialog posted by UpdateDialogHelper.showFromActivity. It dismisses
 * the dialog, on OK opens the link if one is present, and then calls finishAll on ActivityStack
 * whichever button was pressed.
 */
package com.lorsatix.mthink.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorsatix.mthink.common.ActivityStack;
import com.lorsatix.mthink.response.ErrorResponse;

class UpdateDialogClickListener implements OnButtonClickListener {

    final UpdateDialogRunnable owner;
    private final ErrorResponse info;
    private final Activity activity;

    UpdateDialogClickListener(UpdateDialogRunnable owner, ErrorResponse info, Activity activity) {
        this.owner = owner;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (!TextUtils.isEmpty(info.link)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(info.link));
                activity.startActivity(intent);
            }
        }
        // Runs after startActivity, so the viewer has been launched before finishAll is called.
        ActivityStack.getInstance().finishAll();
    }
}
