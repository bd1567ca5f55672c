/*
 * Posted with a 300 ms delay when the chat button opens a user chat; hides the viewer with
 * hidePhoto(false).
 */
package com.lorsatix.mthink.common;

class DismissAfterChatRunnable
implements Runnable {
    final ProfileClickListener listener;

    DismissAfterChatRunnable( ProfileClickListener profileClickListener) {
        this.listener = profileClickListener;
    }

    @Override
    public void run() {
        this.listener.viewer.hidePhoto( false);
    }
}
