/*
 * Applies the start time chosen in a time picker to an event item. On OK, the picked hour and
 * minute are set on startMillis's day; if that moment has passed, start becomes now and end one
 * hour later, otherwise only the start time changes. The dialog is dismissed whatever button is
 * pressed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.ItemComposeEvent;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

import java.util.Calendar;

class TimePickerClickListener implements DialogInterface.OnClickListener {
    final ComposeItemEventListener parent;
    private final ItemComposeEvent event;

    TimePickerClickListener(ComposeItemEventListener parent, ItemComposeEvent event) {
        this.parent = parent;
        this.event = event;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        TimePickerDialog timePicker = (TimePickerDialog)dialog;

        if(which == StringResourceIds.action_ok){

            Calendar compareCalendar = Calendar.getInstance();
            compareCalendar.setTimeInMillis(event.startMillis);
            // E.g. start at 10:00 today and 08:15 picked while it is 09:00: 08:15 is past, so
            // start becomes 09:00 and end 10:00.
            compareCalendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            compareCalendar.set(Calendar.MINUTE, timePicker.getMinute());

            if(compareCalendar.getTimeInMillis() < System.currentTimeMillis()){
                // set to current time
                compareCalendar.setTimeInMillis(System.currentTimeMillis());

                event.setStartDateTime(compareCalendar.getTimeInMillis());

                compareCalendar.add(Calendar.HOUR_OF_DAY, 1);
                event.setEndDateTime(compareCalendar.getTimeInMillis());
            }else {
                event.setStartTime(timePicker.getHour(), timePicker.getMinute());
            }
        }

        dialog.dismiss();
    }
}
