/*
 * Reloads the fragment's groups of its current groupType from its dataSet and refreshes the
 * adapter that is showing them. doInBackground fetches the list, and onPostExecute replaces the
 * fragment's groups with it.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.store.Group;

import java.util.List;

class RefreshGroupTask extends CancellableTask {

    final GroupListFragment fragment;

    public RefreshGroupTask(GroupListFragment fragment,  TaskRegistry registry) {
        super(registry);
        this.fragment = fragment;
    }

    protected List<Group> loadGroups(Void... params) {
        return this.fragment.dataSet.getGroupsByType(this.fragment.groupType);
    }

    protected void updateGroups(List<Group> groups) {
        // The old groups are cleared first, so reloading does not duplicate them.
        this.fragment.groups.clear();
        this.fragment.groups.addAll(groups);
        // 0: grid view, otherwise list view
        if(this.fragment.currentType == 0) {
            this.fragment.gridAdapter.notifyDataSetChanged();
        } else {
            this.fragment.listAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.loadGroups();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.updateGroups((List)result);
    }
}
