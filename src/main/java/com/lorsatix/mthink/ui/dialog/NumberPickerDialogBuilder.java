/*
 * Builds a number-picker dialog with OK and cancel buttons and returns it unshown. The picker and
 * dialog are kept on this builder because PickerOkClickListener and PickerCancelClickListener read
 * both when clicked, to report the current value and to dismiss.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;

public class NumberPickerDialogBuilder {

    CustomDialog dialog = null;
    NumberPicker picker = null;
    private Button okButton = null;
    private Button cancelButton = null;

    public static CustomDialog show(Context context, int min, int max, int value,
                                    NumberPickListener callback) {
        NumberPickerDialogBuilder dialogBuilder = new NumberPickerDialogBuilder();
        return dialogBuilder.buildDialog(context, min, max, value, callback);
    }

    public CustomDialog buildDialog(Context context, int min, int max, int value,
                                    NumberPickListener callback) {
        DialogBuilder builder = new DialogBuilder(context, CustomDialog.TYPE_NUMBER);
        dialog = builder.build();
        picker = (NumberPicker) dialog.findViewById(ViewIds.number_picker);
        okButton = (Button) dialog.findViewById(ViewIds.dialog_button1);
        cancelButton = (Button) dialog.findViewById(ViewIds.dialog_button2);
        dialog.setCanceledOnTouchOutside(false);
        // The range is set before the value, and wrapping lets the wheel roll from the maximum
        // back to the minimum.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(true);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so the
        // value is changed by scrolling rather than by typing.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        okButton.setText(StringResourceIds.action_ok);
        // Only the OK button is made bold; cancel keeps its normal paint.
        int pUl = okButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG;
        okButton.setPaintFlags(pUl);
        cancelButton.setText(StringResourceIds.action_cancel);
        // Both listeners report through the same callback and are told apart by BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        okButton.setOnClickListener(new PickerOkClickListener(this, callback, context));
        cancelButton.setOnClickListener(new PickerCancelClickListener(this, callback, context));
        return dialog;
    }

}
