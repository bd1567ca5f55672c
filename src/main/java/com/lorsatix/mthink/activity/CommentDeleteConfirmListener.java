/*
 * On the positive button, deletes every stored notification row whose type column is 3 through the
 * content resolver, then posts setting change 3. The dialog is dismissed whichever button was
 * pressed.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import java.util.Locale;

import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class CommentDeleteConfirmListener implements OnButtonClickListener  {
	final NotificationCenterItemClickListener outer;
	CommentDeleteConfirmListener(NotificationCenterItemClickListener param){
		outer=param;
	}
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Locale.US keeps the digit ASCII inside the SQL selection, which reads "type=3".
			String selection = String.format(Locale.US, "%s=%d", "type", 3);
			outer.outer.activity.getContentResolver().delete(NotificationItem.NOTIFICATION_URI, selection, null);
			outer.outer.dataManager.postSettingChanged(3);
		}
		dialog.dismiss();
	}
	
}
