/*
 * Loads the group member list when the chat drawer opens with an empty member adapter, and hides
 * the keyboard on every open; the slide, close and state callbacks do nothing.
 */
package com.lorsatix.mthink.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.lorsatix.mthink.store.Group;

class ChattDrawerListener implements DrawerLayout.DrawerListener {

    final ChattActivity activity;

    ChattDrawerListener(ChattActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (activity.cursorAdapter.getCount() < 1) {
            Group group = activity.room.getGroup();
            // loadingUsers blocks a second sync while one is pending; ChattLoadCallback dismisses
            // the progress dialog and clears the flag when the sync fails or returns no members.
            if (group != null && !activity.loadingUsers) {
                activity.loadingUsers = true;
                activity.progressDialog.show();
                activity.syncController.syncFrom(group.groupId);
            }
        }
        activity.hideKeyboard();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
