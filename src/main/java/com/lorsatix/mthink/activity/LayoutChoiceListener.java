/*
 * Applies a number picked in a dialog to the side menu notice count setting. The dialog is
 * dismissed first. Only a positive button with a value that differs from the stored one goes on:
 * it commits the value, posts setting change 16, relabels the settings row of type 16 and redraws
 * the list.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.dialog.NumberPickListener;

class LayoutChoiceListener implements NumberPickListener {
	final SettingsItemClickListener outer;
	
	LayoutChoiceListener (SettingsItemClickListener param) {
		outer=param;
	}
	/**
	 * After one item is chosen. 
	 */
	@Override
	public void onNumberPicked(DialogInterface dialog, int which, int number) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// An unchanged value skips the write, the sync post and the list refresh.
			if (outer.fragment.settings.getKeySideMenuNoticeCount() != number) {
				SharedPreferences.Editor editor = outer.fragment.settings.edit();
				outer.fragment.settings.setKeySideMenuNoticeCount(editor, number);
				outer.fragment.settings.commitEditor(editor);
				SyncDataController.getInstance(outer.fragment.activity).postSettingChanged(16);
				String label=outer.fragment.getNotiShowCountText(outer.fragment.activity.getResources());
				outer.fragment.findItemByType(16).setText(label);
				outer.fragment.adapter.notifyDataSetChanged();
			} 
		}
	}
}
