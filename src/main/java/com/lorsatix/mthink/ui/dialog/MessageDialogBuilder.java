/*
 * Builds a message dialog whose buttons are picked by the bit ranges noted on the helpers below.
 * Each visible button gets a click listener that holds this builder and reads its dialog field
 * when clicked, then reports BUTTON_POSITIVE, BUTTON_NEUTRAL or BUTTON_NEGATIVE. The dialog is
 * returned unshown and cannot be cancelled by a touch outside it.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;

public class MessageDialogBuilder {

    CustomDialog dialog = null;
    private Button positiveButton = null;
    private Button negativeButton = null;
    private Button neutralButton = null;

    // button bits: first 0xff000000, middle 0x00ffff00, second 0x000000ff
    private boolean hasFirstButton(long buttons) {
        // The > 0 test works because the masked value is a non-negative long; 0xff000000L is a
        // positive long, not a negative int.
        return (0xff000000L & buttons) > 0;
    }

    private boolean hasMiddleButton(long buttons) {
        return (0xffff00L & buttons) > 0;
    }

    private boolean hasSecondButton(long buttons) {
        return (0xffL & buttons) > 0;
    }

    private boolean hasAnyButton(long buttons) {
        // Only the low 32 bits count; e.g. 0x100000000L has no buttons.
        return (0xffffffffL & buttons) != 0;
    }

    private boolean hasUnderlineFlag(long buttons) {
        return (0xff0000ffL & buttons) > 0;
    }

    /**
     * Resolves the message resource to a string, then builds the dialog the same way as the String
     * overload.
     */
    public static CustomDialog show(Context context, long buttons, int message, OnButtonClickListener callback) {
        Resources res = context.getResources();
        String title = res.getString(message);
        return new MessageDialogBuilder().buildDialog(context, buttons, title, callback);
    }

    public static CustomDialog show(Context context, long buttons, String message, OnButtonClickListener callback) {
        MessageDialogBuilder dialogBuilder = new MessageDialogBuilder();
        return dialogBuilder.buildDialog(context, buttons, message, callback);
    }

    public CustomDialog buildDialog(Context context, long buttons, String message, OnButtonClickListener callback) {
        DialogBuilder builder = new DialogBuilder(context, CustomDialog.TYPE_MESSAGE);
        dialog = builder.build();
        positiveButton = (Button) dialog.findViewById(ViewIds.dialog_button1);
        negativeButton = (Button) dialog.findViewById(ViewIds.dialog_button2);
        neutralButton = (Button) dialog.findViewById(ViewIds.dialog_btn_middle);
        TextView text = (TextView) dialog.findViewById(ViewIds.dialog_message_txt);
        if (null != text) {
            // A null or empty message hides the text view instead of leaving a blank line.
            if (!TextUtils.isEmpty(message)) {
                text.setText(message);
            } else {
                text.setVisibility(View.GONE);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        // The OK and cancel labels and the bold style on OK and the middle button are set before
        // the mask decides which buttons are visible.
        positiveButton.setText(StringResourceIds.action_ok);
        int pUl = positiveButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG;
        positiveButton.setPaintFlags(pUl);
        negativeButton.setText(StringResourceIds.action_cancel);
        int neUl = neutralButton.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG;
        neutralButton.setPaintFlags(neUl);
        // An empty mask returns early with all three buttons hidden and no listeners attached.
        if (!hasAnyButton(buttons)) { // no buttons
            if (null != positiveButton) {
                positiveButton.setVisibility(View.GONE);
            }
            if (null != negativeButton) {
                negativeButton.setVisibility(View.GONE);
            }
            if (null != neutralButton) {
                neutralButton.setVisibility(View.GONE);
            }
            return dialog;
        }
        if (null != positiveButton) {
            // E.g. buttons = 0xff0000ffL shows OK and cancel and hides the middle button, because
            // 0xff0000ff & 0x00ffff00 is 0.
            if (hasFirstButton(buttons)) {
                // The listener is given the builder rather than the dialog and reads
                // builder.dialog when clicked.
                positiveButton.setOnClickListener(new PositiveClickListener(this, callback, context));
            } else {
                positiveButton.setVisibility(View.GONE);
            }
        }
        if (null != negativeButton) {
            if (hasSecondButton(buttons)) {
                negativeButton.setOnClickListener(new NegativeClickListener(this, callback, context));
            } else {
                negativeButton.setVisibility(View.GONE);
            }
        }
        if (null != neutralButton) {
            if (hasMiddleButton(buttons)) {
                neutralButton.setOnClickListener(new NeutralClickListener(this, callback, context));
            } else {
                neutralButton.setVisibility(View.GONE);
            }
        }
        boolean underlineButtons = hasUnderlineFlag(buttons);
        return dialog;
    }
}
