/*
 * Applies a number picked in a dialog to the side menu channel count setting. The dialog is
 * dismissed first. Only a positive button with a changed value goes on: it commits the value,
 * posts setting change 9, relabels the settings row of type 10 and redraws the list.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lorsatix.mthink.common.SyncDataController;
import com.lorsatix.mthink.ui.dialog.NumberPickListener;

class ThemeChoiceListener implements NumberPickListener {
	final SettingsItemClickListener outer;
	
	ThemeChoiceListener (SettingsItemClickListener param) {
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
			if (outer.fragment.settings.getSideMenuChannelCount() != number) {
				SharedPreferences.Editor editor = outer.fragment.settings.edit();
				outer.fragment.settings.setSideMenuChannelCount(editor, number);
				outer.fragment.settings.commitEditor(editor);
				SyncDataController.getInstance(outer.fragment.activity).postSettingChanged(9);
				String label=outer.fragment.getChannelShowCountText(outer.fragment.activity.getResources());
				// The row relabelled here is type 10, while the change posted above is 9.
				outer.fragment.findItemByType(10).setText(label);
				outer.fragment.adapter.notifyDataSetChanged();
			} 
		}
	}
}
