/*
 * Reports a tap on a grid cell as a group selection to the list fragment's callback, using the
 * cell's group id.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.Group;

class GroupGridClickListener implements View.OnClickListener {
    final GroupGridViewFactory gridFactory;
    private final Group group;

    GroupGridClickListener(GroupGridViewFactory gridFactory, Group group) {
        this.gridFactory = gridFactory;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        // With no callback set, the tap does nothing.
        if(this.gridFactory.fragment.callback != null) {
            this.gridFactory.fragment.callback.onGroupSelected(this.gridFactory.fragment, this.group.groupId);
        }

    }
}
