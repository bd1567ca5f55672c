package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;

/**
 * Title bar of the extend menu list: the left button goes back, the right button switches edit
 * mode; leaving edit mode stores the new order.
 */
class ExtendMenuClickListener implements View.OnClickListener {
    final ExtendMenuListFragment fragment;

    ExtendMenuClickListener(ExtendMenuListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.title_left_button) {
            if (fragment.listener != null) {
                fragment.listener.onBack(fragment);
            }
        } else if (viewId == ViewIds.title_right_button) {
            if (!fragment.editMode) {
                fragment.setEditMode(true);
            } else {
                // Edit mode is left before saving; a failed save is only logged and the new order
                // stays in memory.
                fragment.setEditMode(false);
                try {
                    fragment.saveMenuOrder();
                } catch (Exception e) {
                    AppLogger.error("ExtendMenuListFragment", "saveMenuOrder", e);
                }
            }
        }
    }
}
