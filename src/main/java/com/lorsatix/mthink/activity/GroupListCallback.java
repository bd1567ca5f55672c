/*
 * Lets the group list screen report adding a group, selecting a group by id, and changes to the
 * group list to its host.
 */
package com.lorsatix.mthink.activity;

public interface GroupListCallback {
    void onAddGroup(GroupListFragment fragment);

    void onGroupSelected(GroupListFragment fragment, String groupId);

    void onGroupListChanged(GroupListFragment fragment);
}
