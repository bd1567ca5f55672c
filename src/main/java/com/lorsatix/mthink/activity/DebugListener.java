/*
 * Callback for the debug settings screen: a click on its left button is passed to the hosting
 * settings activity as a back press.
 */
package com.lorsatix.mthink.activity;

class DebugListener implements DebugFragmentCallback {
	final SettingsFragmentListener parent;

	DebugListener(SettingsFragmentListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onLeftButtonClick(SettingsDebugFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
