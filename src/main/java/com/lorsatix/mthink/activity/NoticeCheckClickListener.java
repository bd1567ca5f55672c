/*
 * Toggles a notice's checkbox when its check area is tapped and keeps the fragment's selectedIds
 * and bottom action bar in step with it. The first selection slides the bar in, and removing the
 * last one slides it out. One instance is created per bind and holds the notice shown in that row.
 */
package com.lorsatix.mthink.activity;

import android.view.View;
import android.widget.CheckBox;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.Notice;

class NoticeCheckClickListener implements View.OnClickListener {

    final NoticeListAdapter adapter;
    private final Notice noticeItem;

    NoticeCheckClickListener(NoticeListAdapter adapter, Notice noticeItem) {
        this.adapter = adapter;
        this.noticeItem = noticeItem;
    }

    @Override
    public void onClick(View v) {
        // The adapter stores the row's CheckBox as the tag of the check layout, so the click
        // arrives on the layout and this line recovers the box.
        CheckBox checkBox = (CheckBox)v.getTag();
        // The box is flipped by hand because the tap lands on the layout, not the box; the new
        // state then decides whether to add or remove.
        checkBox.setChecked(!checkBox.isChecked());
        if (checkBox.isChecked()) {

            this.adapter.owner.selectedIds.add(this.noticeItem.noticeId);

            if (AppLogger.DEBUG) {
                AppLogger.debug("NoticeListFragment", "onCheckedChanged - add noticeId=" + this.noticeItem.noticeId);
            }
            // Checking visibility first keeps a second selection from replaying the show
            // animation.
            if (!adapter.owner.isBottomBarVisible()) {
                adapter.owner.animateBottomBar(true);
            }

        } else {
            this.adapter.owner.selectedIds.remove(this.noticeItem.noticeId);
            if (AppLogger.DEBUG) {

                AppLogger.debug("NoticeListFragment", "onCheckedChanged - remove noticeId=" + this.noticeItem.noticeId
                        + ", size=" + this.adapter.owner.selectedIds.size());
            }
            // The bar is hidden only once no ids remain: with two selected, unchecking one leaves
            // it up.
            if (this.adapter.owner.selectedIds.isEmpty() && adapter.owner.isBottomBarVisible()) {
                adapter.owner.animateBottomBar(false);
            }

        }

    }
}
