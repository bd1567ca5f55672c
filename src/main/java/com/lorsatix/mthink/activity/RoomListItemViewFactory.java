/*
 * Builds or reuses one chat-room row for a ListAdapter and fills it from fragment.rooms at the
 * given position. A new view is inflated and given a RoomViewHolder as its tag, and a recycled
 * view gets its holder back from that tag. The fragment supplies the inflater, image loader,
 * activity, sync time and account store that binding reads.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

/**
 * Row binding for the ListView path. It repeats RoomRecyclerAdapter.onBindViewHolder, so any change
 * must be made in both.
 */
class RoomListItemViewFactory implements ListViewEventListener {
    final ChattListFragment fragment;

    RoomListItemViewFactory(ChattListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(ListAdapter adapter, int position, View view, ViewGroup parent) {
        RoomViewHolder holder;
        // Every binding step below writes each widget on every branch, because a recycled view
        // still carries the previous room's image, texts and visibilities.
        if (view == null) {
            view = fragment.inflater.inflate(Layout2.item_list_catt, null);
            // set up the ViewHolder.
            holder = new RoomViewHolder(view);
            // store the holder with the view.
            view.setTag(holder);
        } else {
            // we've just avoided calling findViewById() on resource every time just use the view holder
            holder = (RoomViewHolder) view.getTag();
        }

        ChattRoom room = fragment.rooms.getRoom(position);
        holder.room = room;
        // Type 10 shows the group image, with a null URL when the room has no group; type 30 shows
        // a composite; other types go by member count.
        if (room.type == 10) {
            Group group = room.getGroup();
            String imageUrl = group != null ? group.imageUrl : null;
            ImageLoader.display(fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrl), holder.thumbImage);
        } else if (room.type == 30) {
            // The default group thumbnail goes in first, so a reused row does not keep another
            // room's picture before loadRoomImage sets the compound image.
            ImageLoader.display(fragment.imageLoader, DrawableIds.default_group_thumb, holder.thumbImage);
            {
                // set compound thumbnail image.
                fragment.loadRoomImage(room, holder.thumbImage);
            }
        } else {
            int sizeMember = room.getMemberCount();
            // One member shows that member's circular thumbnail. None shows the default user
            // image. More than one is logged and falls back to the group thumbnail.
            if (sizeMember == 1) {
                UserRecord user = (UserRecord) room.getMembers().get(0);
                String imageUrl = user != null ? user.thumbUrl : null;
                ImageLoader.displayCircle(fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrl), holder.thumbImage);
            } else if (sizeMember == 0) {
                ImageLoader.display(fragment.imageLoader, DrawableIds.default_user_thumb, holder.thumbImage);
            } else {
                AppLogger.warn("ChattListFragment", "onBindViewHolder - [NEVER GET HERE] room is 1VS1 but sizeMember is not 1, sizeMemeber=" + sizeMember);
                ImageLoader.display(fragment.imageLoader, DrawableIds.default_group_thumb, holder.thumbImage);
            }
        }

        // Shows the last message time when there is a non-empty message with a nonzero time,
        // otherwise updateDate, both formatted against lastSyncTime.
        if (!TextUtils.isEmpty(room.lastMessage) && room.lastMessageTime != 0) {
            holder.dateText.setText(TextFormatter.formatTime(fragment.activity, room.lastMessageTime, fragment.lastSyncTime));
        } else {
            holder.dateText.setText(TextFormatter.formatTime(fragment.activity, room.updateDate, fragment.lastSyncTime));
        }

        int memberCount = room.getMemberCount();
        // Three members show a badge reading 3, while one or zero hide it with GONE.
        if (memberCount > 1) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(Integer.toString(memberCount));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        {
            holder.nameText.setText(room.getDisplayName(fragment.activity));
            holder.nameText.requestLayout();
        }

        // A null last message becomes empty text, which clears the previous row's message.
        holder.messageText.setText(room.lastMessage == null ? "" : room.lastMessage);
        //  set up unread count.
        int unreadCount = fragment.accountStore.getCountForKey(room.topic);
        // Zero unread hides the badge; any other count shows formatCount's text.
        if (unreadCount == 0) {
            holder.unreadText.setVisibility(View.GONE);
        } else {
            holder.unreadText.setVisibility(View.VISIBLE);
            holder.unreadText.setText(TextFormatter.formatCount(unreadCount));
        }

        return view;
    }

}
