package com.lorsatix.mthink.ui.view.material.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog with a TimePicker and two buttons. The listener given to create() receives the string
 * resource id of the pressed button's text as "which" (e.g. StringResourceIds.action_ok), and
 * reads the picked time back with getHour and getMinute. The picker follows the device's 12/24
 * hour setting.
 */
public class TimePickerDialog extends AlertDialog {

    private final TimePicker timePicker;

    protected TimePickerDialog(Context context) {
        super(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
        setView(timePicker);
    }

    /**
     * @param millis         the time the picker opens at
     * @param positiveTextId string resource of the positive button's text
     * @param negativeTextId string resource of the negative button's text
     * @param listener       told about both buttons; which is the button's text resource id
     */
    public static TimePickerDialog create(Context context, long millis, int positiveTextId, int negativeTextId,
                                          DialogInterface.OnClickListener listener) {
        TimePickerDialog dialog = new TimePickerDialog(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        dialog.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        dialog.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        dialog.setButton(BUTTON_POSITIVE, context.getText(positiveTextId),
                new ButtonClickListener(dialog, positiveTextId, listener));
        dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeTextId),
                new ButtonClickListener(dialog, negativeTextId, listener));
        return dialog;
    }

    /**
     * @return the hour of day, 0 to 23
     */
    public int getHour() {
        return timePicker.getCurrentHour();
    }

    public int getMinute() {
        return timePicker.getCurrentMinute();
    }

    /**
     * Passes a button click on with the button's text resource id.
     */
    private static class ButtonClickListener implements DialogInterface.OnClickListener {
        private final TimePickerDialog dialog;
        private final int textId;
        private final DialogInterface.OnClickListener listener;

        ButtonClickListener(TimePickerDialog dialog, int textId, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.textId = textId;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            // A value still being typed into the picker is committed when it loses focus.
            dialog.timePicker.clearFocus();
            if (listener != null) {
                listener.onClick(dialog, textId);
            }
        }
    }
}
