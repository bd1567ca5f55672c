/*
 * Handles a tap on a message's failed-send button. It shows a dialog whose buttons are labelled
 * resend and delete, and ResendDialogListener acts on the button the user presses.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ResendClickListener implements View.OnClickListener {

    final MessageViewProvider provider;

    ResendClickListener(MessageViewProvider messageViewProvider) {
        this.provider = messageViewProvider;
    }

    @Override
    public void onClick(View view) {

        // The message comes from the button's tag, which MessageViewProvider sets on each bind.
        final ChattMessage chattText = (ChattMessage) view.getTag();

        CustomDialog resendDialog = MessageDialogBuilder.show(provider.activity,
                4278190335L,
                StringResourceIds.chatt_zone_send_error_network_fail,
                new ResendDialogListener(this, chattText));
        // The button labels are set before show() so the dialog appears with them.
        resendDialog.setFirstButtonText(StringResourceIds.chatt_zone_resend_msg);
        resendDialog.setSecondButtonText(StringResourceIds.chatt_zone_delete_msg);
        resendDialog.show();

    }
}
