/*
 * Callbacks a host implements to learn when a GroupMakeFragment is ready, when its member list has
 * loaded and when a group's members change.
 */
package com.lorsatix.mthink.activity;

import java.util.ArrayList;

import com.lorsatix.mthink.store.Group;

public interface GroupMakeFragmentListener {
    public void onFragmentReady(GroupMakeFragment fragment);
    public void onMembersLoaded(GroupMakeFragment fragment, ArrayList list);
    public void onMemberChanged(GroupMakeFragment fragment, Group group);
}
