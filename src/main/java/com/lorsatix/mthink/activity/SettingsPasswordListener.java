/*
 * The callback a host implements to leave SettingsPasswordFragment.
 */
package com.lorsatix.mthink.activity;

public interface SettingsPasswordListener {

    public void onBackClicked( SettingsPasswordFragment fragment );

}
