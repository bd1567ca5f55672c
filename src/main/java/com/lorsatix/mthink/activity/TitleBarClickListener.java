/*
 * Dispatches title-bar clicks by view id. The left button toggles the sliding menu. The more
 * button shows a popup anchored to the title text, with one action chosen by the current tab's
 * type. The right button opens search with a mode chosen by the same type.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class TitleBarClickListener
implements View.OnClickListener {
    final TTTalkMainActivity activity;

    TitleBarClickListener(TTTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int n2 = view.getId();
        if (n2 == ViewIds.title_left_button) {
            this.activity.slidingMenu.toggle();
        } else if (n2 == ViewIds.title_more_button) {
            // Only tab types 2 and 0 get a popup, offering read-all and delete-all respectively;
            // other types ignore the more button.
            n2 = this.activity.getTabType(this.activity.viewPager.getCurrentItem());
            if (n2 == 2) {
                PopupMenu popupMenu = new PopupMenu(this.activity);
                popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_read_all));
                popupMenu.setOnItemClickListener(new MarkAllReadListener(this));
                // Gravity 5 is Gravity.RIGHT.
                popupMenu.showAtGravity(this.activity.titleText, 5);
            } else if (n2 == 0) {
                PopupMenu popupMenu = new PopupMenu(this.activity);
                popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_delete_all));
                popupMenu.setOnItemClickListener(new DeleteAllListener(this));
                popupMenu.showAtGravity(this.activity.titleText, 5);
            }
        } else if (n2 == ViewIds.title_right_button) {
            // Type 3 maps to search mode 2, type 1 to mode 1, and types 0, 2, 4, 5, 6 and 7 to
            // mode 0; any other type opens nothing.
            switch (this.activity.getTabType(this.activity.viewPager.getCurrentItem())) {
                default: {
                    break;
                }
                case 3: {
                    SearchActivity.start(this.activity, 2);
                    break;
                }
                case 1: {
                    SearchActivity.start(this.activity, 1);
                    break;
                }
                case 0: 
                case 2: 
                case 4: 
                case 5: 
                case 6: 
                case 7: {
                    SearchActivity.start(this.activity, 0);
                }
            }
        }
    }
}
