package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.UserRecord;

/**
 * Delete handler for non-member rows in the expandable list. It passes the record to
 * adapter.removeMember.
 */
class ExpandableMemberClickListener implements View.OnClickListener {

    final ExpandableMemberAdapter adapter;
    private final UserRecord member;

    ExpandableMemberClickListener(ExpandableMemberAdapter adapter, UserRecord member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.adapter.removeMember(member);
    }
}
