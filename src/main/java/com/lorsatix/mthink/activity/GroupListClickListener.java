/*
 * Handles the buttons of the group list screen. The left title button asks the callback to add a
 * group. The right title button toggles edit mode and saves the group order when editing ends. The
 * tab buttons switch between grid and list views and store the choice, and the add tab reports a
 * list change.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.logging.AppLogger;

class GroupListClickListener implements View.OnClickListener {

    final GroupListFragment fragment;

    GroupListClickListener(GroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.title_left_button) {
            if (this.fragment.callback != null) {
                this.fragment.callback.onAddGroup(this.fragment);
            }
        } else if (viewId == ViewIds.title_right_button) {
            // The order is saved only when leaving edit mode with at least one group. After
            // saving, a refresh of the user data is posted.
            if (!this.fragment.groups.isEmpty() && this.fragment.editing) {
                try {
                    this.fragment.saveGroupOrder();
                    SyncDataController.getInstance(this.fragment.activity).postUsersRefresh();
                } catch (Exception e) {
                    // A failed save is only logged, and edit mode is still toggled below.
                    AppLogger.logException("GroupListFragment", "onClick.applyGroupOrder - Exception=" + e.getMessage(), e);
                }
            }

            // Edit mode is toggled whatever happened above.
            this.fragment.setEditMode(!this.fragment.editing);
        } else if (viewId == ViewIds.btn_tab_gridview) {
            // 0: grid view
            this.fragment.showGroupView(0);
            // The chosen view type is stored so it can be restored later; LoadGroupTask reads the
            // list type from settings.
            this.fragment.saveGroupType(0);
        } else if (viewId == ViewIds.btn_tab_listview) {
            // 1: list view
            this.fragment.showGroupView(1);
            this.fragment.saveGroupType(1);
        } else if (viewId == ViewIds.btn_tab_add_group && this.fragment.callback != null) {
            this.fragment.callback.onGroupListChanged(this.fragment);
        }

    }
}
