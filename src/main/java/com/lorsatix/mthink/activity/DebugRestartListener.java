/*
 * Handles the dialog offered when there is no log to send. The positive button switches the
 * toggle's text to the started state, enables the five per-area logger flags and starts the debug
 * service with the fragment's activity. Any button dismisses the dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class DebugRestartListener implements OnButtonClickListener {  

    final DebugClickListener owner;
    
    DebugRestartListener(DebugClickListener owner) {
        this.owner = owner;
    }
        
    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.owner.fragment.debugStateText.setText(StringResourceIds.debug_state_started);
            this.owner.fragment.debugActionButton.setText(StringResourceIds.debug_action_stop);
            
            AppLogger.traceEnabled = true;
            AppLogger.networkEnabled = true;
            AppLogger.uiEnabled = true;
            AppLogger.databaseEnabled = true;
            AppLogger.fileEnabled = true;
            
            this.owner.fragment.debugService.start(this.owner.fragment.activity);
        }
        dialog.dismiss();
    }            
}
