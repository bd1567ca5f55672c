/*
 * Lets the invite screen hand itself back to its host when the user leaves it or finishes
 * inviting.
 */
package com.lorsatix.mthink.activity;

public interface GroupInviteOutsideCallback {
    void onGroupInviteOutside(GroupInviteOutsideFragment fragment);
}
