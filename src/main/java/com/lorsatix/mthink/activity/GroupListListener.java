/*
 * Handles group list events in the group activity: selecting a group pushes that group's feed
 * list, onAddGroup backs out, and the list-changed callback pushes the group creation fragment
 * from the bottom.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;

class GroupListListener implements GroupListCallback {

    final GroupActivity activity;

    GroupListListener(GroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onGroupSelected(GroupListFragment fragment, String groupId) {
        FeedListFragment newFragment = FeedListFragment.newInstanceForGroup(groupId);
        // The feed list reports back through the activity's shared feed listener, not a new one.
        newFragment.setFeedListCallback(activity.feedListener);
        activity.pageStack.push(newFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
    }

    @Override
    public void onAddGroup(GroupListFragment fragment) {
        activity.onBackPressed();
    }

    @Override
    public void onGroupListChanged(GroupListFragment fragment) {
        GroupMakeFragment newFragment = GroupMakeFragment.newInstance();
        newFragment.setListener(activity.makeListener);
        activity.pageStack.push(newFragment, AnimRes.slide_from_bottom, AnimRes.hold);
    }
}
