/*
 * A TaskListener bound to one ChattActivity through its activity field; it declares no callbacks
 * of its own.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.TaskListener;

/**
 * The chat screen's TaskListener (ChattActivity.taskListener).
 */
class ChattTaskListener implements TaskListener {
    final ChattActivity activity;

    ChattTaskListener(ChattActivity activity) {
        this.activity = activity;
    }
}
