/*
 * Applies the start date chosen in a date picker to an event item. On OK, the picked year, month
 * and day are put onto the item's current start time; if that moment is already past, start is
 * reset to now and end to one hour later, otherwise only the start date changes. The dialog is
 * dismissed for any button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.material.app.DialogDatePicker;

import java.util.Calendar;

class DatePickerClickListener implements DialogInterface.OnClickListener {
    final ComposeItemEventListener parent;
    private final ItemComposeEvent event;

    DatePickerClickListener(ComposeItemEventListener parent, ItemComposeEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        DialogDatePicker datePicker = (DialogDatePicker)dialog;

        if(which == StringResourceIds.action_ok){
            Calendar compareCalendar = Calendar.getInstance();
            // Starting from startMillis keeps its time of day, e.g. a start at 14:30 stays 14:30
            // on the picked day.
            compareCalendar.setTimeInMillis(event.startMillis);
            compareCalendar.set(Calendar.YEAR, datePicker.getYear());
            compareCalendar.set(Calendar.MONTH, datePicker.getMonth());
            compareCalendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());

            if(compareCalendar.getTimeInMillis() < System.currentTimeMillis()){
                // set to current time
                compareCalendar.setTimeInMillis(System.currentTimeMillis());

                // Start and end are both rewritten here, so the end is one hour after the new
                // start.
                event.setStartDateTime(compareCalendar.getTimeInMillis());

                compareCalendar.add(Calendar.HOUR_OF_DAY, 1);
                event.setEndDateTime(compareCalendar.getTimeInMillis());
            }else {
                event.setStartDate(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
            }
        }

        dialog.dismiss();
    }
}
