/*
 * Click handler for the password screen's back button and change button. Back calls the fragment
 * listener's onBackClicked when a listener is set. Change reads the three text fields and asks the
 * fragment to validate them. On success it sends the change request behind a non-cancelable
 * progress dialog, which PasswordChangeCallback later dismisses. Otherwise it shows an error
 * dialog chosen from the validation code.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class PasswordChangeClickListener implements android.view.View.OnClickListener {
    final SettingsPasswordFragment fragment;

    PasswordChangeClickListener( SettingsPasswordFragment fragment ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick( View v ) {
        int viewId = v.getId();
        if ( viewId == ViewIds.title_left_button ) {
            if ( fragment.listener != null )
                fragment.listener.onBackClicked( fragment );
        } else if ( viewId == ViewIds.change_password_button ) {
            String oldPassword = fragment.oldPassword.getText().toString();
            String newPassword = fragment.newPassword.getText().toString();
            String confirmPassword = fragment.confirmPassword.getText().toString();

            // A result of 0 means the inputs pass. Codes 1 to 5 each select one of the messages
            // below.
            int error = fragment.validatePasswords( oldPassword , newPassword , confirmPassword );

            if ( error == 0 ) {
                CustomDialog dialog = ProgressDialogBuilder.show(fragment.activity);
                // The dialog is not cancelable, so it stays up until PasswordChangeCallback
                // dismisses it on success or failure.
                dialog.setCancelable(false);
                dialog.show();

                ServerAPIs.requestPasswordChange(fragment.activity, 0,  oldPassword,newPassword,confirmPassword,
                        new PasswordChangeCallback(this, dialog));

            } else {
                // This default covers any nonzero code outside 1 to 5. For example, a code of 6
                // falls through the switch and shows the empty-password message.
                int messageId = StringResourceIds.error_password_empty;

                switch ( error ) {
                    case 1: messageId =  StringResourceIds.error_password_empty; break;
                    case 2: messageId =  StringResourceIds.error_password_length; break;
                    case 3: messageId =  StringResourceIds.error_password_characters; break;
                    case 4: messageId =  StringResourceIds.error_password_space; break;
                    case 5: messageId =  StringResourceIds.error_password_confirm; break;
                }

                MessageDialogBuilder.show(fragment.activity, 4278190080L, messageId, null).show();
            }
        }
    }

}
