/*
 * Supplies rows through ParallaxItemAdapter from the fragment's room list. getItemCount reports
 * fragment.rooms.size(), onCreateViewHolder inflates the row layout into a new RoomViewHolder, and
 * onBindViewHolder fills that holder for a position. Binding reads the fragment's image loader,
 * activity, lastSyncTime and account store, and records the bound room in the holder.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.UserRecord;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

class RoomRecyclerAdapter implements ParallaxItemAdapter {
    final ChattListFragment fragment;

    RoomRecyclerAdapter(ChattListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChattRoom room = fragment.rooms.getRoom(position);
        RoomViewHolder holder2 = (RoomViewHolder) holder;
        // The holder keeps the room it now shows, replacing the room from any earlier binding.
        holder2.room = room;
        // Type 10 shows the group image, with a null URL when there is no group; type 30 shows a
        // composite; other types go by member count.
        if (room.type == 10) {
            Group group = room.getGroup();
            String imageUrl = group != null ? group.imageUrl : null;
            ImageLoader.display(fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrl), holder2.thumbImage);
        } else if (room.type == 30) {
            // The default group image is set before loadRoomImage, so a reused holder does not
            // keep another room's picture.
            ImageLoader.display(fragment.imageLoader, DrawableIds.default_group_thumb, holder2.thumbImage);
            {
                // set compound thumbnail image.
                fragment.loadRoomImage(room, holder2.thumbImage);
            }
        } else {
            int sizeMember = room.getMemberCount();
            // One member gets a circular thumbnail and zero the default user image; more is logged
            // and shown with the group thumbnail.
            if (sizeMember == 1) {
                UserRecord user = (UserRecord) room.getMembers().get(0);
                String imageUrl = user != null ? user.thumbUrl : null;
                ImageLoader.displayCircle(fragment.imageLoader, ServerAPIs.absoluteUrl(imageUrl), holder2.thumbImage);
            } else if (sizeMember == 0) {
                ImageLoader.display(fragment.imageLoader, DrawableIds.default_user_thumb, holder2.thumbImage);
            } else {
                AppLogger.warn("ChattListFragment", "onBindViewHolder - [NEVER GET HERE] room is 1VS1 but sizeMember is not 1, sizeMemeber=" + sizeMember);
                ImageLoader.display(fragment.imageLoader, DrawableIds.default_group_thumb, holder2.thumbImage);
            }
        }

        // Falls back to updateDate unless there is a non-empty last message with a nonzero time.
        if (!TextUtils.isEmpty(room.lastMessage) && room.lastMessageTime != 0) {
            holder2.dateText.setText(TextFormatter.formatTime(fragment.activity, room.lastMessageTime, fragment.lastSyncTime));
        } else {
            holder2.dateText.setText(TextFormatter.formatTime(fragment.activity, room.updateDate, fragment.lastSyncTime));
        }

        int memberCount = room.getMemberCount();
        // A room of 3 shows a badge reading 3, and one or zero members hide it with GONE.
        if (memberCount > 1) {
            holder2.countText.setVisibility(View.VISIBLE);
            holder2.countText.setText(Integer.toString(memberCount));
        } else {
            holder2.countText.setVisibility(View.GONE);
        }
        {
            holder2.nameText.setText(room.getDisplayName(fragment.activity));
            holder2.nameText.requestLayout();
        }

        // A null message becomes empty text, so a rebound holder does not keep the old message.
        holder2.messageText.setText(room.lastMessage == null ? "" : room.lastMessage);
        //  set up unread count.
        int unreadCount = fragment.accountStore.getCountForKey(room.topic);
        // The unread count comes from accountStore keyed by topic, and zero hides the badge.
        if (unreadCount == 0) {
            holder2.unreadText.setVisibility(View.GONE);
        } else {
            holder2.unreadText.setVisibility(View.VISIBLE);
            holder2.unreadText.setText(TextFormatter.formatCount(unreadCount));
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int type) {
        // Neither the view type nor the parent is used, so every holder wraps the same layout
        // inflated without a parent.
        View view = fragment.inflater.inflate(Layout2.item_list_catt, null);
        return new RoomViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count must match what getRoom serves for each position, since binding indexes rooms
        // with the same positions.
        return fragment.rooms.size();
    }

}
