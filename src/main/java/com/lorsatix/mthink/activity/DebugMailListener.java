/*
 * Handles the confirm dialog for emailing the debug log. On the positive button it stops debugging
 * if it is running, then opens a mail chooser with the log file attached. The dialog is dismissed
 * for every button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

import java.io.File;

class DebugMailListener implements OnButtonClickListener {
            
    final DebugClickListener owner;
    private final File logFile;
    
    DebugMailListener(DebugClickListener owner, File logFile) {
        this.owner = owner;
        this.logFile = logFile;
    }
        
    @Override
    public void onButtonClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {                             
            // Stopping here clears all five per-area logger flags, including fileEnabled, and
            // resets the toggle's text to the stopped state before the service stops.
            if (this.owner.fragment.debugService.isRunning()) {                      
                this.owner.fragment.debugStateText.setText(StringResourceIds.debug_state_stopped);
                this.owner.fragment.debugActionButton.setText(StringResourceIds.debug_action_start);
                
                AppLogger.traceEnabled = false;
                AppLogger.networkEnabled = false;
                AppLogger.uiEnabled = false;
                AppLogger.databaseEnabled = false;
                AppLogger.fileEnabled = false;
                this.owner.fragment.debugService.stop();
            } 
            
            // 파일의 URI를 조회한다.
            Uri uri = Uri.fromFile(logFile);
            
            Integer versionCode = DeviceInfo.getVersionCode();
            // %s formats the boxed version code. A version of 42 gives a body line ending in ": 42
            // " followed by two newlines, and a null code prints as the text null.
            String content = String.format("MThink Version : %s \n\n", versionCode);
            
            // ACTION_SENDTO with a mailto URI limits the chooser to mail handlers. The log is
            // attached through EXTRA_STREAM as a file URI.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "debug-report@mail.example", null));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Debug Message [MThink]");
            sendIntent.putExtra(Intent.EXTRA_TEXT, content);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            this.owner.fragment.startActivity(Intent.createChooser(sendIntent, "Send Email"));
        }
        dialog.dismiss();
    }
}
