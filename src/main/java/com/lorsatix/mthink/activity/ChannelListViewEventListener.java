package com.lorsatix.mthink.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.adapter.ListViewEventListener;

/**
 * Builds the rows of the channel list: photo, name, a mark for subscribed channels, the setting
 * button that opens the channel's details and the drag handle, shown only in edit mode.
 */
class ChannelListViewEventListener implements ListViewEventListener {
    final ChannelListFragment fragment;
    private final View.OnClickListener infoClickListener;

    ChannelListViewEventListener(ChannelListFragment fragment) {
        this.fragment = fragment;
        this.infoClickListener = new ChannelInfoClickListener(fragment);
    }

    @Override
    public View getView(ListAdapter adapter, int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = fragment.inflater.inflate(Layout2.item_list_channel, null);
        }

        TTTalkContent.Channel channel = (TTTalkContent.Channel) adapter.getItem(position);

        ImageView photo = (ImageView) ViewUtils.findView(row, ViewIds.channel_photo_image);
        TextView name = (TextView) ViewUtils.findView(row, ViewIds.channel_name_text);
        View subscribedIcon = ViewUtils.findView(row, ViewIds.online_icon);
        View settingButton = ViewUtils.findView(row, ViewIds.setting_button);
        View dragHandle = ViewUtils.findView(row, ViewIds.channel_drag_handle);

        ImageLoader.load(fragment.imageLoader, ServerAPIs.absoluteUrl(channel.thumbUrl), photo);
        name.setText(channel.channelName);
        // setSubscribedState changes the flag and refreshes the adapter, so the mark follows it.
        subscribedIcon.setVisibility(channel.subscribed ? View.VISIBLE : View.INVISIBLE);

        // The button carries its row's channel for the click listener.
        settingButton.setTag(channel);
        settingButton.setOnClickListener(infoClickListener);
        // Rows are only dragged in edit mode (setEditMode refreshes the adapter on every switch).
        settingButton.setVisibility(fragment.editMode ? View.GONE : View.VISIBLE);
        dragHandle.setVisibility(fragment.editMode ? View.VISIBLE : View.GONE);

        return row;
    }
}
