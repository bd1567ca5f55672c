package com.lorsatix.mthink.ui.view.material.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A dialog with a DatePicker and two buttons. The listener given to create() receives the string
 * resource id of the pressed button's text as "which" (e.g. StringResourceIds.action_ok), and
 * reads the picked date back with getYear, getMonth and getDayOfMonth.
 */
public class DialogDatePicker extends AlertDialog {

    private final DatePicker datePicker;

    protected DialogDatePicker(Context context) {
        super(context);
        datePicker = new DatePicker(context);
        setView(datePicker);
    }

    /**
     * @param millis         the date the picker opens at
     * @param positiveTextId string resource of the positive button's text
     * @param negativeTextId string resource of the negative button's text
     * @param listener       told about both buttons; which is the button's text resource id
     */
    public static DialogDatePicker create(Context context, long millis, int positiveTextId, int negativeTextId,
                                          DialogInterface.OnClickListener listener) {
        DialogDatePicker dialog = new DialogDatePicker(context);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        dialog.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        dialog.setButton(BUTTON_POSITIVE, context.getText(positiveTextId),
                new ButtonClickListener(dialog, positiveTextId, listener));
        dialog.setButton(BUTTON_NEGATIVE, context.getText(negativeTextId),
                new ButtonClickListener(dialog, negativeTextId, listener));
        return dialog;
    }

    public int getYear() {
        return datePicker.getYear();
    }

    /**
     * @return the month as Calendar counts it, 0 for January
     */
    public int getMonth() {
        return datePicker.getMonth();
    }

    public int getDayOfMonth() {
        return datePicker.getDayOfMonth();
    }

    /**
     * Same as getDayOfMonth.
     */
    public int getDay() {
        return datePicker.getDayOfMonth();
    }

    /**
     * Passes a button click on with the button's text resource id.
     */
    private static class ButtonClickListener implements DialogInterface.OnClickListener {
        private final DialogDatePicker dialog;
        private final int textId;
        private final DialogInterface.OnClickListener listener;

        ButtonClickListener(DialogDatePicker dialog, int textId, DialogInterface.OnClickListener listener) {
            this.dialog = dialog;
            this.textId = textId;
            this.listener = listener;
        }

        @Override
        public void onClick(DialogInterface d, int which) {
            // A value still being typed into the picker is committed when it loses focus.
            dialog.datePicker.clearFocus();
            if (listener != null) {
                listener.onClick(dialog, textId);
            }
        }
    }
}
