/*
 * Binds the fragment's notices list to recycler rows, reading items, count and selection straight
 * from the fragment, so changes there show after notifyDataSetChanged. Each bind fills a
 * NoticeViewHolder and stores the notice on it for NoticeItemClickListener. It also attaches a
 * fresh NoticeCheckClickListener for that notice.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class NoticeListAdapter implements ParallaxItemAdapter {

    final NoticeListFragment owner;

    NoticeListAdapter(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        NoticeViewHolder viewHolder = (NoticeViewHolder) vh;
        Notice noticeItem = this.owner.notices.get(pos);
        viewHolder.notice = noticeItem;

        viewHolder.senderText.setText(noticeItem.senderName);
        viewHolder.titleText.setText(noticeItem.noticeTitle);
        // The date is formatted with the fragment's createTime passed as a second time value.
        viewHolder.dateText.setText(TextFormatter.formatDate(owner.activity, noticeItem.timestamp, owner.createTime));
        // Restores the highlight set by an earlier tap, since a recycled holder may still carry
        // another row's state.
        viewHolder.itemView.setSelected(noticeItem.flagged);

        // getStatus is shown as the attachment count; zero or a negative value hides both the icon
        // and the number.
        int attachFiles = noticeItem.getStatus();
        if (attachFiles > 0) {
            viewHolder.attachFileIcon.setVisibility(View.VISIBLE);
            viewHolder.attachFileText.setVisibility(View.VISIBLE);
            viewHolder.attachFileText.setText(Integer.toString(attachFiles));
        } else {
            viewHolder.attachFileIcon.setVisibility(View.GONE);
            viewHolder.attachFileText.setVisibility(View.GONE);
        }

        // The checked state comes from selectedIds, not the holder, so a recycled row never keeps
        // another notice's tick.
        viewHolder.checkBox.setChecked(this.owner.selectedIds.contains(noticeItem.noticeId));


        viewHolder.checkLayout.setTag(viewHolder.checkBox);
        // A new listener on each bind ties the check area to this row's notice; keeping the old
        // one would toggle the id of whatever notice was bound before.
        viewHolder.checkLayout.setOnClickListener(new NoticeCheckClickListener(this, noticeItem));

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup v, int pos) {
        // Inflated with no parent, so layout params declared on the item root are not resolved
        // against the RecyclerView.
        return new NoticeViewHolder(owner.inflater.inflate(Layout2.item_list_notice, null));
    }

    @Override
    public int getItemCount() {
        return owner.notices.size();
    }
}
