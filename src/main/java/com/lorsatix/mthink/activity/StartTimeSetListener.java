/*
 * Applies the start time picked in the time picker to row type 4 and saves it when it differs from
 * the stored quiet-hours start.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

import java.util.Calendar;

class StartTimeSetListener implements DialogInterface.OnClickListener {

    final SettingsItemClickListener owner;   
    
    StartTimeSetListener(SettingsItemClickListener owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {    
        // The cast assumes this listener is always attached to a TimePickerDialog.
        TimePickerDialog picker = (TimePickerDialog)dialog;  
        if (which == StringResourceIds.action_ok) { 
            // The fragment's calendar is shared with EndTimeSetListener. Only hour and minute
            // change here, so the resulting millis keep whatever date that calendar last held.
            this.owner.fragment.calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
            this.owner.fragment.calendar.set(Calendar.MINUTE, picker.getMinute());
            long time = this.owner.fragment.calendar.getTimeInMillis();
            this.owner.fragment.findItemByType(4).setTimestamp(time);
            this.owner.fragment.adapter.notifyDataSetChanged();
                        
            // 설정 값 저장
            if(time != this.owner.fragment.settings.getNoDisturbStart()) {
                SharedPreferences.Editor editor = this.owner.fragment.settings.edit();
                this.owner.fragment.settings.setNoDisturbStart(editor, time);
                this.owner.fragment.settings.commitEditor(editor); 
            }
        }
        // Every button, including cancel, dismisses the dialog.
        dialog.dismiss();
    }
}
