/*
 * Profile screen callback opened from the settings list. It keeps the SettingsFragment that
 * started it, so an updated profile can be shown there before the activity goes back. Cancelling
 * an edit opens the password screen with a PasswordListener chained to this listener.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.UserRecord;

class MyInfoListener implements MyInfoFragmentListener {
	final SettingsFragmentListener parent;
	private final SettingsFragment fragment;

	MyInfoListener(SettingsFragmentListener parent, SettingsFragment fragment) {
		super();
		this.parent = parent;
		this.fragment = fragment;
	}

	@Override
	public void onEditStart(MyInfoFragment myinfoFragment) {
		this.parent.activity.onBackPressed();
	}

	@Override
	public void onProfileUpdated(MyInfoFragment myinfoFragment, UserRecord user) {
		// A null user skips rebinding, but the activity still goes back.
		if(user != null) {
			this.fragment.bindProfile(user);
		}

		this.parent.activity.onBackPressed();
	}

	@Override
	public void onEditCancel(MyInfoFragment fragment) {
		SettingsPasswordFragment passwordEditFragment = SettingsPasswordFragment.newInstance();
		passwordEditFragment.setListener(new PasswordListener(this));
		// The password screen uses the same slide animations as the rest of the settings stack.
		this.parent.activity.fragmentStack.push(passwordEditFragment, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
}
