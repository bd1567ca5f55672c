/*
 * On the positive button, deletes stored notification rows of types 1 and 2 through the content
 * resolver, then posts setting change 1. The dialog is dismissed for any button.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import java.util.Locale;

import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.ui.dialog.OnButtonClickListener;

class FeedDeleteConfirmListener implements OnButtonClickListener {

	final NotificationCenterItemClickListener outer;
	FeedDeleteConfirmListener(NotificationCenterItemClickListener param) {
		outer=param;
	}
	@Override
	public void onButtonClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// Builds "type IN (1, 2)", so a single confirmation removes rows of both types;
			// Locale.US keeps the digits ASCII.
			String selection = String.format(Locale.US, "%s IN (%d, %d)", "type", 1, 2);
			outer.outer.activity.getContentResolver().delete(NotificationItem.NOTIFICATION_URI, selection, null);
			outer.outer.dataManager.postSettingChanged(1);
		}
		dialog.dismiss();
	}
	
}
