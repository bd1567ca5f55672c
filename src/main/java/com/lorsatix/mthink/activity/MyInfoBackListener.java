/*
 * Profile screen callback tied directly to SettingsActivity. Starting an edit and updating the
 * profile both just go back. Cancelling an edit pushes a password screen whose back button also
 * goes back through the activity.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.UserRecord;

class MyInfoBackListener implements MyInfoFragmentListener {
	final SettingsActivity activity;

	MyInfoBackListener(SettingsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onEditStart(MyInfoFragment myinfoFragment) {
		this.activity.onBackPressed();
	}

	@Override
	public void onProfileUpdated(MyInfoFragment myinfoFragment, UserRecord user) {
		this.activity.onBackPressed();
	}

	@Override
	public void onEditCancel(MyInfoFragment myinfoFragment) {
		SettingsPasswordFragment settingsPasswordFragment = SettingsPasswordFragment.newInstance();
		// PasswordBackListener keeps this object so it can reach the activity on a back click.
		settingsPasswordFragment.setListener(new PasswordBackListener(this));
		this.activity.fragmentStack.push(settingsPasswordFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
}
