/*
 * Reaches the chat activity through the ChattLoadCallback it was built with, and reads neither the
 * dialog nor the button id when closing it.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

/**
 * Any button on the update dialog finishes the chat activity.
 */
class ChattExitOnUpdateConfirmListener implements OnButtonClickListener {

    final ChattLoadCallback callback;

    ChattExitOnUpdateConfirmListener(ChattLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int buttonId) {
        callback.activity.finish();
    }
}
