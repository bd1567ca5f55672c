package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.UserRecord;

/**
 * Set on the delete button outside editing mode. It passes the bound record to
 * adapter.removeMember.
 */
class AddMemberClickListener implements View.OnClickListener {

    final MemberListAdapter adapter;
    private final UserRecord member;

    AddMemberClickListener(MemberListAdapter adapter, UserRecord member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.adapter.removeMember(member);
    }
}
