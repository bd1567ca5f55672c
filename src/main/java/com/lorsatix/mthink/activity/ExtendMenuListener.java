package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.TTTalkContent;

/**
 * Events of the extend menu list (ExtendMenuListFragment.setListener).
 */
interface ExtendMenuListener {

    /**
     * A menu row was tapped.
     */
    void onMenuSelected(ExtendMenuListFragment fragment, TTTalkContent.ExtendMenu menu);

    /**
     * The title bar's back button was pressed.
     */
    void onBack(ExtendMenuListFragment fragment);
}
