/*
 * Dispatches clicks from the notice screen's title bar, search clear button and bottom action bar
 * by view id. Depending on the id, it opens settings, hands the title-left action to the host
 * callback, or clears the search and reloads page 1. It also cancels or submits a multi-select
 * delete, or shows a menu with delete-all and read-all.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class NoticeToolbarClickListener implements View.OnClickListener {

    final NoticeListFragment owner;

    NoticeToolbarClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The settings id is matched only when DeviceInfo.isSoundEnabled() is true; otherwise that
        // click falls through to the remaining id checks.
        if (DeviceInfo.isSoundEnabled() && id == ViewIds.title_sub_right_button) {
            SettingsActivity.startSettings(owner.activity);
        } else if (id == ViewIds.title_left_button) {
            if (owner.callback != null) {
                owner.isEditable();
                owner.callback.onNoticeListAction(owner);
            }
        } else if (id == ViewIds.btn_delete_memeber) {
            owner.searchEdit.setText("");
            owner.httpTask = owner.requestNotices(0, 1);

        } else if (id == ViewIds.btn_cancel) {
            owner.animateBottomBar(false);
            // Clearing selectedIds and then notifying unticks every row, since binding reads ticks
            // from that set.
            owner.selectedIds.clear();
            owner.adapter.notifyDataSetChanged();

        } else if (id == ViewIds.btn_delete) {
            owner.isEditable();

            // join the selected ids with commas
            StringBuilder stringBuilder = new StringBuilder();
            int count = owner.selectedIds.size(), idx = 0;
            for (String value : owner.selectedIds) {
                // Ids a, b and c give "a,b,c"; only the last id is appended without a trailing
                // comma.
                if (++idx != count) {
                    stringBuilder.append(value).append(",");

                } else stringBuilder.append(value);
            }
            // An empty selection yields an empty string, so no confirm dialog opens.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                owner.confirmDelete(stringBuilder.toString());
            }

        } else if (id == ViewIds.title_right_button) {
            PopupMenu menu = new PopupMenu(owner.activity);
            menu.addItem(new PopupMenuItem(StringResourceIds.action_delete_all));
            menu.addItem(new PopupMenuItem(StringResourceIds.action_read_all));
            // The menu listener reaches the fragment through this listener's owner field.
            menu.setOnItemClickListener(new NoticeMenuItemListener(this));
            menu.showAtGravity(owner.titleLayout, Gravity.RIGHT);
        }
    }
}
