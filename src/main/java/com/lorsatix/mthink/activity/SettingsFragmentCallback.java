package com.lorsatix.mthink.activity;

/**
 * Callbacks from {@link SettingsFragment} to its host.
 */
public interface SettingsFragmentCallback {

	/**
	 * Each method names one lifecycle step and receives the fragment concerned, so a single host
	 * can follow several settings fragments through attach, start, resume and their reverse steps.
	 */
	void onFragmentAttached(SettingsFragment fragment);

	void onFragmentDetached(SettingsFragment fragment);

	void onFragmentResumed(SettingsFragment fragment);

	void onFragmentPaused(SettingsFragment fragment);

	void onFragmentStarted(SettingsFragment fragment);

	void onFragmentStopped(SettingsFragment fragment);

	void onFragmentDestroyed(SettingsFragment fragment);

	void onFragmentCreated(SettingsFragment fragment);
	
}
