package com.lorsatix.mthink.ui.view.slidingmenu;

/**
 * Told when the SlidingMenu has opened.
 */
public interface MenuOpenListener {

    /**
     * Called when the menu has come to rest fully open.
     */
    void onInterceptMenuOpened();
}
