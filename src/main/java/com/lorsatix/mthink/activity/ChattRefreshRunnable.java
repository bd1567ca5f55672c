/*
 * When run, shows the keyboard for the search field, hides the message input layout and disables
 * the drawer layout, in that order.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.filter.InputUtil;

class ChattRefreshRunnable implements Runnable {

    final ChattActivity activity;

    ChattRefreshRunnable(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputUtil.showKeyboard(activity, activity.searchText, null);
        activity.inputLayout.setVisibility(View.GONE);
        activity.drawerLayout.setEnabled(false);
    }
}
