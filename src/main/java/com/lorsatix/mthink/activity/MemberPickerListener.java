/*
 * Receives the member picker result and backs out in every case; on confirm it first adds the
 * chosen users to the creation fragment it was built with.
 */
package com.lorsatix.mthink.activity;

import java.util.ArrayList;

class MemberPickerListener implements MemberPickerCallback {

    final GroupMakeListener listener;
    private final GroupMakeFragment fragment;

    MemberPickerListener(GroupMakeListener listener, GroupMakeFragment fragment) {
        this.listener = listener;
        this.fragment = fragment;
    }

    @Override
    public void onCancel(MemberPickerFragment fragment) {
        listener.activity.onBackPressed();
    }

    @Override
    public void onConfirm(MemberPickerFragment fragment, ArrayList users) {
        // An empty pick adds nothing but still closes the picker.
        if (users.isEmpty() == false) {
            this.fragment.addMembers(users);
        }
        listener.activity.onBackPressed();
    }
}
