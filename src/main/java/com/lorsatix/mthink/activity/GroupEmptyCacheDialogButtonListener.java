/*
 * Keeps the GroupLoadCallback it was built with. A click on any button of the empty-group dialog
 * takes the same path and simply closes the dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

/**
 * Dismisses the empty-group dialog whichever button is pressed.
 */
class GroupEmptyCacheDialogButtonListener implements OnButtonClickListener {
    final GroupLoadCallback callback;
    GroupEmptyCacheDialogButtonListener(GroupLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
