/*
 * Gives the chat screen an object of its empty callback type, holding a reference back to that
 * ChattActivity.
 */
package com.lorsatix.mthink.activity;

/**
 * The chat screen's ChattEventCallback (ChattActivity.eventCallback).
 */
class ChattEventHandler implements ChattEventCallback {
    final ChattActivity activity;

    ChattEventHandler(ChattActivity activity) {
        this.activity = activity;
    }
}
