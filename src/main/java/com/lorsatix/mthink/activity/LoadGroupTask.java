/*
 * Loads the fragment's groups of its current groupType from its dataSet, then shows them.
 * doInBackground fetches the list, and onPostExecute adds it to the fragment's groups and shows
 * the view type stored in settings.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Group;

import java.util.List;

class LoadGroupTask extends CancellableTask {
    final GroupListFragment fragment;

    public LoadGroupTask(GroupListFragment fragment, TaskRegistry registry) {
        super(registry);
        this.fragment = fragment;
    }

    /**
     * doInBackground calls this, with no arguments.
     */
    protected List<Group> loadGroups(Void... params) {
        return this.fragment.dataSet.getGroupsByType(this.fragment.groupType);
    }

    protected void updateGroups(List<Group> groups) {
        // The groups are appended without clearing first. RefreshGroupTask clears first, but this
        // task does not.
        this.fragment.groups.addAll(groups);
        int listType = this.fragment.settings.getGroupListType();
        if (AppLogger.enabled) {
            AppLogger.log("GroupListFragment", "LoadGroupTask.onPostExecute - listType=" + listType);
        }

        // The view type comes from settings, so the view chosen through the tab buttons is shown
        // again.
        this.fragment.showGroupView(listType);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return this.loadGroups();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.updateGroups((List) result);
    }
}
