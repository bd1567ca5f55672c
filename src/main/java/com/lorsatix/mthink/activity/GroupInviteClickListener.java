/*
 * Handles the title bar buttons of the outside-invite screen. The left button hands the fragment
 * to its invite listener, and the right button starts sending the invites.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class GroupInviteClickListener implements View.OnClickListener {

    final GroupInviteOutsideFragment fragment;

    GroupInviteClickListener(GroupInviteOutsideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == ViewIds.title_left_button) {
            // Without an invite listener the left button does nothing.
            if(this.fragment.inviteListener != null) {
                this.fragment.isEditable();
                this.fragment.inviteListener.onGroupInviteOutside(this.fragment);
            }
        } else if(viewId == ViewIds.title_right_button) {
            this.fragment.sendInvites();
        }

    }
}
