/*
 * Handles a tap on a picked-member item: it removes that record through fragment.adapter, then
 * refreshes the search list so that row loses its picked state.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class AddedMemberRemoveListener implements ParallaxItemListener {

    final MemberPickerFragment fragment;

    AddedMemberRemoveListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder) {
        AddedMemberViewHolder holder1 = (AddedMemberViewHolder) holder;
        UserRecord removeRecord = holder1.member;
        UserRecord member = fragment.findMember(removeRecord);
        if (member != null) {
            fragment.adapter.removeMember(member);
            // When the last member goes, the header is hidden and the list refresh waits 200 ms;
            // otherwise the list is refreshed at once.
            if (fragment.members.isEmpty()) {
                fragment.headerLayout.setVisibility(View.GONE);
                fragment.listView.postDelayed(new RemoveMemberNotifyRunnable(this), 200);
            } else {
                fragment.memberAdapter.notifyDataSetChanged();
            }
        }
    }
}
