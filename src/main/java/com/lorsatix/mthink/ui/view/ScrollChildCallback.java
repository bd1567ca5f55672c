package com.lorsatix.mthink.ui.view;

/**
 * Lets CustomSwipeRefreshLayout ask whether its content can still scroll up, so a pull starts a
 * refresh only at the top of the content.
 */
public interface ScrollChildCallback {
    boolean canChildScrollUp();
}
