package com.lorsatix.mthink.activity;

/**
 * Closes the password screen opened from main settings.
 */
class SettingsPasswordListener2 implements SettingsPasswordListener {
	final SettingsFragmentListener parent;

	SettingsPasswordListener2(SettingsFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onBackClicked(SettingsPasswordFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
