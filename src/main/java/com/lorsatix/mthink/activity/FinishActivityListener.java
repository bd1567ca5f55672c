/*
 * Dialog button handler that GroupLoadCallback passes to the update dialog: a click finishes the
 * group activity through the callback's activity reference.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class FinishActivityListener implements OnButtonClickListener {
    final GroupLoadCallback callback;
    FinishActivityListener(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        callback.activity.finish();
    }

}
