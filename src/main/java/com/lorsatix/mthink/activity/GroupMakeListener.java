/*
 * Handles group creation fragment events. Two callbacks just back out, while a loaded member list
 * pushes a member picker whose result goes back to the same creation fragment.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.Group;

import java.util.ArrayList;

class GroupMakeListener implements GroupMakeFragmentListener {

    final GroupActivity activity;

    GroupMakeListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentReady(GroupMakeFragment fragment) {
        activity.onBackPressed();
    }

    @Override
    public void onMemberChanged(GroupMakeFragment fragment, Group addendum) {
        activity.onBackPressed();
    }

    @Override
    public void onMembersLoaded(GroupMakeFragment fragment, ArrayList users) {
        MemberPickerFragment newFragment = MemberPickerFragment.newInstance(users);
        newFragment.setMode(fragment.getDefaultIndex());
        // MemberPickerListener keeps the creation fragment, so confirmed users are added to it.
        newFragment.setCallback(new MemberPickerListener(this, fragment));
        activity.pageStack.push(newFragment, AnimRes.slide_from_bottom, AnimRes.hold);
    }
}
