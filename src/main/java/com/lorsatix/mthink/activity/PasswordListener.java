/*
 * Password screen callback chained from MyInfoListener; a back click goes up two parents to reach
 * the activity's back handling.
 */
package com.lorsatix.mthink.activity;

class PasswordListener implements SettingsPasswordListener {
	final MyInfoListener parent;

	PasswordListener(MyInfoListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public void onBackClicked(SettingsPasswordFragment fragment) {
		this.parent.parent.activity.onBackPressed();
	}
}
