/*
 * Password screen callback reached through MyInfoBackListener; a back click is passed to that
 * listener's SettingsActivity as a back press.
 */
package com.lorsatix.mthink.activity;

class PasswordBackListener implements SettingsPasswordListener {
	final MyInfoBackListener parent;

	PasswordBackListener(MyInfoBackListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onBackClicked(SettingsPasswordFragment fragment) {
		this.parent.activity.onBackPressed();
	}
}
