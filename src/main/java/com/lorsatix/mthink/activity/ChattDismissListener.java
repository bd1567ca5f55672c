package com.lorsatix.mthink.activity;

import android.widget.PopupWindow;

class ChattDismissListener implements PopupWindow.OnDismissListener {

    ChattDismissListener(ChattActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears activePopup after dismissing it, so the next popup starts from null.
     */
    public void onDismiss() {
        this.activity.activePopup.dismiss();
        this.activity.activePopup = null;
    }

    final ChattActivity activity;
}
