/*
 * Applies the end date chosen in a date picker to an event item. On OK, if the picked day with
 * endMillis's time of day is already past, both start and end are moved: start to now and end to
 * one hour after it; otherwise only the end date is set from the picker. The dialog is dismissed
 * for any button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.material.app.DialogDatePicker;

import java.util.Calendar;

class EndDatePickerClickListener implements DialogInterface.OnClickListener {
    final ComposeItemEventListener parent;
    private final ItemComposeEvent event;

    EndDatePickerClickListener(ComposeItemEventListener parent, ItemComposeEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        DialogDatePicker datePicker = (DialogDatePicker)dialog;

        if(which == StringResourceIds.action_ok){
            Calendar compareCalendar = Calendar.getInstance();
            // The picked date is combined with the time of day from endMillis for the past
            // check.
            compareCalendar.setTimeInMillis(event.endMillis);
            compareCalendar.set(Calendar.YEAR, datePicker.getYear());
            compareCalendar.set(Calendar.MONTH, datePicker.getMonth());
            compareCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

            if(compareCalendar.getTimeInMillis() < System.currentTimeMillis()){
                // set to current time
                compareCalendar.setTimeInMillis(System.currentTimeMillis());

                // A past end date resets the start as well, not just the end: an end at 09:00 on a
                // past day gives start now and end now plus one hour.
                event.setStartDateTime(compareCalendar.getTimeInMillis());

                compareCalendar.add(Calendar.HOUR_OF_DAY, 1);
                event.setEndDateTime(compareCalendar.getTimeInMillis());
            }else {
                event.setEndDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        }

        dialog.dismiss();
    }
}
