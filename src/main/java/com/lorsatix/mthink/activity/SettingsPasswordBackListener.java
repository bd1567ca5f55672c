/*
 * Password screen callback opened from the settings list's attach item; a back click goes back
 * through the settings activity.
 */
package com.lorsatix.mthink.activity;

class SettingsPasswordBackListener implements SettingsPasswordListener {
	final SettingsFragmentListener parent;

	SettingsPasswordBackListener(SettingsFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onBackClicked(SettingsPasswordFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
