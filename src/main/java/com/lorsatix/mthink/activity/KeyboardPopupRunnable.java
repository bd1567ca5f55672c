package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.filter.InputUtil;

/**
 * Shows the keyboard for the message field, posted from ComposeTouchListener after a tap.
 */
class KeyboardPopupRunnable implements Runnable {
    final ComposeTouchListener parent;

    KeyboardPopupRunnable(ComposeTouchListener parent) {
        this.parent = parent;
    }

    public void run() {
        InputUtil.showKeyboard(parent.activity, parent.activity.mMessageEdit, null);
    }
}
