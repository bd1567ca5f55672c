/*
 * Toggles a search result in or out of the picked set when its row is tapped. fragment.findMember
 * decides membership, not the icon image. Adding inserts at position 0 and shows the header,
 * removing the last member hides it, and each header change is followed by a delayed refresh of
 * the search list through the notify runnables. The right title button is enabled only while the
 * picked set is non-empty.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.UserRecord;

class MemberPickerSelectionToggleListener implements AdapterView.OnItemClickListener {

    final MemberPickerFragment fragment;

    MemberPickerSelectionToggleListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SearchResultViewHolder holder = (SearchResultViewHolder)view.getTag();
        if (holder != null) {
            UserRecord record = holder.member;
            // Rows that show a status label have the icon hidden, so taps on added, uninstalled
            // and chat-disallowed users are ignored.
            if (holder.selectedIcon.getVisibility() == View.VISIBLE) {
                UserRecord member = fragment.findMember(record);
                if (member != null) {
                    fragment.adapter.removeMember(member);
                    if (fragment.adapter.getItemCount() == 0) {
                        fragment.rightButton.setEnabled(false);
                    }
                    if (AppLogger.enabled) {
                        AppLogger.debug("MemberListFragment", "onItemClick - member contains is true, remove member, name=" + record.userName);
                    }
                    holder.setSelected(false);
                    if (fragment.headerLayout.getVisibility() == View.VISIBLE &&
                            fragment.members.isEmpty()) {
                        fragment.headerLayout.setVisibility(View.GONE);
                        fragment.listView.postDelayed(new ItemRemovedNotifyRunnable(this), 200);
                    }
                } else {
                    if (AppLogger.enabled) {
                        AppLogger.debug("MemberListFragment", "onItemClick - member contains is false, add member, name" + record.userName);
                    }
                    if (fragment.headerLayout.getVisibility() != View.VISIBLE) {
                        fragment.headerLayout.setVisibility(View.VISIBLE);
                        // Only the first add shows the header; the refresh then runs through
                        // ItemAddedScrollRunnable, one post plus 200 ms later.
                        fragment.listView.post(new ItemAddedScrollRunnable(this));
                    }
                    fragment.adapter.addMember(record, 0);
                    // Scrolling to 0 brings the newly inserted item into view.
                    fragment.recyclerView.scrollToPosition(0);
                    if (fragment.adapter.getItemCount() >= 1) {
                        fragment.rightButton.setEnabled(true);
                    }
                    holder.setSelected(true);
                }
            }
        }
    }
}
