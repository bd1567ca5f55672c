package com.lorsatix.mthink.activity;

import android.widget.PopupWindow;

class ChattDismissListener implements PopupWindow.OnDismissListener {

    ChattDismissListener(ChattActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears popupPanel after dismissing it, so the next popup starts from null.
     */
    public void onDismiss() {
        this.activity.popupPanel.dismiss();
        this.activity.popupPanel = null;
    }

    final ChattActivity activity;
}
