/*
 * Callback for QuickLoginDialog. The click listener passes the trimmed id as channelId and the
 * trimmed password text as accessCode, which may be empty.
 */
package com.lorsatix.mthink.ui.dialog;

import android.content.DialogInterface;

public interface QuickLoginListener {
	public void onLogin(DialogInterface dialog, String channelId, String accessCode);
}
