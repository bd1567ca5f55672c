package com.lorsatix.mthink.ui.view.slidingmenu;

/**
 * Told when the SlidingMenu has opened or closed. An object given to both setOnOpenListener and
 * setOnInterceptListener is told of each opening once.
 */
public interface MenuInterceptListener extends MenuOpenListener {

    /**
     * Called when the menu has come to rest fully closed.
     */
    void onInterceptMenuClosed();
}
