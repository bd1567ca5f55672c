/*
 * MemberListAdapter creates one per bind for rows that are not group members while the fragment
 * has a group, capturing that row's record.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.store.UserRecord;

/**
 * Delete-button handler: passes the bound record to adapter.removeMember.
 */
class RemoveMemberClickListener implements View.OnClickListener {

    final MemberListAdapter adapter;
    private final UserRecord member;

    RemoveMemberClickListener(MemberListAdapter adapter, UserRecord member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // The call goes through the fragment's adapter field rather than the adapter held here.
        adapter.fragment.adapter.removeMember(member);
    }
}
