/*
 * Dispatches clicks on the poll compose screen by view id. The left title button goes back, and
 * the right one opens a preview, send and cancel menu. The four start and end date and time fields
 * open pickers, and the add-question row opens a menu of question types. Every branch except going
 * back first switches the recipient field to short display and moves focus to the title field. The
 * two menus hand selections to ComposeMenuItemListener and AddQuestionMenuItemListener, which both
 * reach the activity through this listener. Ids matching no branch are ignored.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class ComposeClickListener implements View.OnClickListener {
    /**
     * The compose activity whose views and state every branch reads. The menu listeners made here
     * reach it through this field.
     */
    final PollComposeActivity activity;

    ComposeClickListener(PollComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.title_left_button) {
            this.activity.onBackPressed2();
        } else if (id == ViewIds.title_right_button) {
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            activity.hideKeyboard();
            final PopupMenu popupMenu = new PopupMenu(activity.activity);
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_poll_preview));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_poll_send));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.action_cancel));
            popupMenu.setOnItemClickListener(new ComposeMenuItemListener(this));
            // The action menu is placed with a gravity against the tapped title button, while the
            // add-question menu below uses plain show.
            popupMenu.showAtGravity(v, 5);
        } else if (id == ViewIds.poll_header_date_end_text) {
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            // End pickers pass endMillis, the end text view and false, while start pickers pass
            // the start values and true. That flag and the paired value and view tell the picker
            // which of the two times it edits.
            activity.showDatePicker(activity.activity, activity.endMillis, activity.endDateText, false);
        } else if (id == ViewIds.poll_header_time_end_text) {
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            activity.showTimePicker(activity.activity, activity.endMillis, activity.endTimeText, false);
        } else if (id == ViewIds.poll_header_date_start_text) {
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            activity.showDatePicker(activity.activity, activity.startMillis, activity.startDateText, true);
        } else if (id == ViewIds.poll_header_time_start_text) {
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            activity.showTimePicker(activity.activity, activity.startMillis, activity.startTimeText, true);
        } else if (id == ViewIds.layout_add_question) {
            // Here the keyboard is hidden before the recipient field and focus change, the reverse
            // of the order in the action-menu branch.
            activity.hideKeyboard();
            activity.recipientEdit.setShortDisplayMode(true);
            activity.titleEdit.requestFocus();
            final PopupMenu popupMenu = new PopupMenu(activity.activity);
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.poll_compose_type_objective));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.poll_compose_type_subjective));
            popupMenu.addItem(new PopupMenuItem(StringResourceIds.poll_compose_type_vs));
            popupMenu.setOnItemClickListener(new AddQuestionMenuItemListener(this));
            popupMenu.show(v);
        }
    }
}
