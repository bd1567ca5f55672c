/*
 * A tap on the drop-group control first asks the user to confirm in a message dialog; the request
 * starts only in DropGroupConfirmListener, when the user accepts.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class DropGroupClickListener implements View.OnClickListener {
	
	final SettingsNotificationFragment fragment;
	
	DropGroupClickListener(SettingsNotificationFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		MessageDialogBuilder.show(fragment.activity, 4278190335L,
				StringResourceIds.group_drop_group, new DropGroupConfirmListener(this)).show();
	}
}
