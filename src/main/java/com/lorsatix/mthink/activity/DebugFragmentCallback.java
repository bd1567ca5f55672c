/*
 * Host callback for the debug screen's title left button, invoked by DebugClickListener only when
 * it is set.
 */
package com.lorsatix.mthink.activity;

public interface DebugFragmentCallback {
    
    void onLeftButtonClick(SettingsDebugFragment fragment);

}
