/*
 * Applies the end time chosen in a time picker to an event item. On OK, the picked hour and minute
 * replace those of endMillis on its own day; a past result resets start to now and end to an hour
 * later, otherwise only the end time changes.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

import java.util.Calendar;

class EndTimePickerClickListener implements DialogInterface.OnClickListener {
    final ComposeItemEventListener parent;
    private final ItemComposeEvent event;

    EndTimePickerClickListener(ComposeItemEventListener parent, ItemComposeEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        TimePickerDialog timePicker = (TimePickerDialog)dialog;

        if(which == StringResourceIds.action_ok){

            Calendar compareCalendar = Calendar.getInstance();
            // Seconds and milliseconds of endMillis are kept, since only hour and minute are
            // overwritten.
            compareCalendar.setTimeInMillis(event.endMillis);
            compareCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            compareCalendar.set(Calendar.MINUTE, timePicker.getMinute());

            if(compareCalendar.getTimeInMillis() < System.currentTimeMillis()){
                // set to current time
                compareCalendar.setTimeInMillis(System.currentTimeMillis());

                event.setStartDateTime(compareCalendar.getTimeInMillis());

                // Adding to HOUR_OF_DAY rolls into the next day when now is after 23:00.
                compareCalendar.add(Calendar.HOUR_OF_DAY, 1);
                event.setEndDateTime(compareCalendar.getTimeInMillis());
            }else {
                event.setEndTime(timePicker.getHour(), timePicker.getMinute());
            }
        }

        dialog.dismiss();
    }
}
