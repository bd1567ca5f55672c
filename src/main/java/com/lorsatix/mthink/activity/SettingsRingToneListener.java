/*
 * Host callbacks from SettingsRingToneFragment: leave with no choice, or with the chosen
 * selectionValue.
 */
package com.lorsatix.mthink.activity;

public interface SettingsRingToneListener {

    public void onBackClicked( SettingsRingToneFragment fragment );
    public void onRingToneSelected( SettingsRingToneFragment fragment , String ringtone );

}
