/*
 * Routes taps on an event item in the compose screen: delete animates the item out, and each date
 * or time tap opens a picker seeded with the item's start or end millis. The picker's result goes
 * to a listener bound to the same item, which writes the new value back into it. Start pickers
 * report to DatePickerClickListener and TimePickerClickListener; end pickers report to the End
 * variants.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.ComposeEventListener;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.material.app.DialogDatePicker;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

class ComposeItemEventListener implements ComposeEventListener {
    final FeedComposeActivity activity;

    ComposeItemEventListener(FeedComposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttachDelete(ItemComposeEvent composeItem) {
        // Delete slides the item out of the event layout, which then removes it.
        this.activity.animateOut(this.activity.mAttachEventLayout, composeItem);
    }

    @Override
    public void onStartDateClick(ItemComposeEvent composeItem) {
        // The OK label id doubles as the button id: the click listeners compare which against
        // StringResourceIds.action_ok to tell OK from cancel.
        DialogDatePicker.create(this.activity, composeItem.startMillis, StringResourceIds.action_ok, StringResourceIds.action_cancel,
                new DatePickerClickListener(this, composeItem)).show();
    }

    @Override
    public void onStartTimeClick(ItemComposeEvent composeItem) {
        // The start time picker also starts from startMillis; its listener sets hour and minute on
        // that value.
        TimePickerDialog.create(this.activity, composeItem.startMillis, StringResourceIds.action_ok, StringResourceIds.action_cancel,
                new TimePickerClickListener(this, composeItem)).show();
    }

    @Override
    public void onEndDateClick(ItemComposeEvent composeItem) {
        // End pickers start from endMillis, and their listeners also check the past against the
        // end value.
        DialogDatePicker.create(this.activity, composeItem.endMillis, StringResourceIds.action_ok, StringResourceIds.action_cancel,
                new EndDatePickerClickListener(this, composeItem)).show();
    }

    @Override
    public void onEndTimeClick(ItemComposeEvent composeItem) {
        TimePickerDialog.create(this.activity, composeItem.endMillis, StringResourceIds.action_ok, StringResourceIds.action_cancel,
                new EndTimePickerClickListener(this, composeItem)).show();
    }
}
