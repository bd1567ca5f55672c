/*
 * Supplies each row view of the member popup list to the list adapter through the
 * ListViewEventListener callback. A row is inflated once, tagged with a MemberPopViewHolder and
 * then reused. The row's data item is stored on that holder, where MemberPopItemClickListener
 * reads it back. The activity's popType decides how the item is read, and the activity's
 * requestManager loads the thumbnail.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

/**
 * Builds the item views of the member list.
 */
class MemberPopAdapterBinder implements ListViewEventListener {
    final MemberPopActivity activity;

    MemberPopAdapterBinder(MemberPopActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the item view for the given position, filled with the member's data.
     * @return The view with data value.
     */
    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        MemberPopViewHolder holder;
        View itemView = convertView;
        // A null convertView means no recycled row is available, so a new one is inflated without
        // attaching it to parent; a recycled row already carries its holder as its tag.
        if (itemView == null) {
            itemView = activity.inflater.inflate(Layout2.item_list_member_pop, parent, false);
            holder = new MemberPopViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (MemberPopViewHolder)itemView.getTag();
        }

        TTTalkContent content = (TTTalkContent)adapter.getItem(position);
        holder.item = content;
        // Types 0 to 3 and 5 expect UserRecord items and type 4 expects FeedRecipient items; a
        // mismatched item throws ClassCastException. Any other popType sets no text or photo, so a
        // recycled row keeps its previous contents.
        switch (activity.popType) {
            case 0 :
            case 1 :
            case 2 :
            case 3 :
            case 5 : {
                UserRecord user = (UserRecord)content;
                if (!TextUtils.isEmpty(user.userName)) {
                    holder.nameText.setText(user.userName);
                } else {
                    holder.nameText.setText(StringResourceIds.user_unknown);
                }
                holder.deptText.setText(user.deptName);
                // The stored thumbnail path goes through ServerAPIs.absoluteUrl before it is
                // loaded into the row's photo view.
                ImageLoader.loadThumbnail(activity.requestManager, ServerAPIs.absoluteUrl(user.thumbUrl), holder.photoView);
                break;
            }
            case 4 : {
                TTTalkContent.FeedRecipient recipient = (TTTalkContent.FeedRecipient)content;
                if (!TextUtils.isEmpty(recipient.recipientName)) {
                    holder.nameText.setText(recipient.recipientName);
                } else {
                    holder.nameText.setText(StringResourceIds.user_unknown);
                }
                holder.deptText.setText(recipient.recipientDept);
                ImageLoader.loadThumbnail(activity.requestManager, ServerAPIs.absoluteUrl(recipient.thumbUrl), holder.photoView);
                break;
            }
        }
        return itemView;
    }
}
