/*
 * Handles taps on a notice row. It marks the row selected, sets the notice's flagged field, and
 * passes the notice and the current title text to the fragment's callback. A holder with no notice
 * bound is only logged.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemListener;

class NoticeItemClickListener implements ParallaxItemListener {

    final NoticeListFragment owner;

    NoticeItemClickListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(ViewHolder vh) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) vh;
        Notice noticeItem = viewHolder.notice;
        if (noticeItem == null) {
            AppLogger.error("NoticeListFragment", "onItemClick - NoticeItem is NULL");
        } else {
            viewHolder.itemView.setSelected(true);
            // NoticeListAdapter sets the row's selected state from flagged, so the highlight
            // survives when the row is recycled and bound again.
            noticeItem.flagged = true;
            if (owner.callback != null) {
                owner.callback.onNoticeClicked(owner, noticeItem, owner.titleText.getText().toString());
            } else {
                AppLogger.error("NoticeListFragment", "mOnItemClickEvent.onItemClick - [NAVER GET HERE] mCallback is NULL");
            }
        }
    }
}
