/*
 * Lets a host react when the member list's left title button is pressed.
 */
package com.lorsatix.mthink.activity;

public interface MemberListCallback {
    void onFragmentReady(MemberListFragment memberListFragment);
}
