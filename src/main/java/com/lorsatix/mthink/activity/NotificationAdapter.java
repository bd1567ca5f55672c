/*
 * Supplies the fragment's notification list to a parallax RecyclerView. getItemCount and
 * onBindViewHolder read fragment.items directly, so any change to that list must be followed by a
 * notify call on this adapter. Each bind fills the text, photo, time and selection from the
 * NotificationItem, chooses the second text line by item.type, then resets the row's expandable
 * layout. Accept and reject buttons are wired to fragment.backClickListener only for rows in state
 * 1. The holder keeps its item so that click listeners can read it back.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent.Notice;
import com.lorsatix.mthink.store.TTTalkContent.Poll;
import com.lorsatix.mthink.ui.view.expandable.ItemExpandableLayout;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

/**
 * Binds notification rows from fragment.items, one NotificationFragmentViewHolder per row.
 */
class NotificationAdapter implements ParallaxItemAdapter {
    /**
     * Owning fragment; its items, image loader, inflater and listeners are all read through this
     * reference.
     */
    final NotificationFragment fragment;

    NotificationAdapter(NotificationFragment parent) {
        fragment = parent;
    }

    /**
     * Holders are recycled, so every branch sets visibility and text for contentText, state label
     * and button listeners. Otherwise a previous row's values would remain.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Resources res = fragment.getResources();
        NotificationItem item = fragment.items.get(position);

        NotificationFragmentViewHolder feedHolder = (NotificationFragmentViewHolder) holder;
        feedHolder.notification = item;

        // Sets the read flag in memory only; markAsRead is not called, so nothing is stored from
        // here. The flag also drives the selected state set below.
        if (fragment.isCollapsibleItem(item)) {
            item.read = true;
        }

        // notice
        if (item.type == 4) {
            Notice content = (Notice) item.content;

            // The styled notice text is built once and cached on the item, so later binds of the
            // same item reuse it.
            Spanned styledText = item.styledMessage;
            if (styledText == null) {
                styledText = item.getStyledText(res);
                item.styledMessage = styledText;
            }
            feedHolder.notificationText.setText(styledText);

            if (content != null) {
                feedHolder.contentText.setVisibility(View.VISIBLE);
                feedHolder.contentText.setText(content.noticeTitle);
            } else {
                // A notice with no content keeps the line visible but empty.
                feedHolder.contentText.setVisibility(View.VISIBLE);
                feedHolder.contentText.setText("");
            }
            ImageLoader.loadResource(fragment.imageLoader, DrawableIds.default_notice_thumb, feedHolder.userPhoto);
            feedHolder.datetimeText.setText(TextFormatter.formatTime(fragment.activity, item.createDate, fragment.createdTime));
            feedHolder.itemView.setSelected(item.read);
        } else {
            String title;
            String summary;
            if (!TextUtils.isEmpty(item.userName)) {
                title = item.userName;
            } else {
                title = res.getString(StringResourceIds.user_unknown);
            }

            // Text is chosen in order: the holder's styled text using the resolved title, then the
            // item's plain text, then the bare title.
            Spanned styledText = feedHolder.getNotificationText(fragment.getResources(), title);
            if (styledText != null) {
                feedHolder.notificationText.setText(styledText);
            } else {
                String text = item.getText(fragment.getResources());
                if (text != null) {
                    feedHolder.notificationText.setText(text);
                } else {
                    feedHolder.notificationText.setText(title);
                }
            }

            // The stored image path is turned into an absolute URL before loading.
            ImageLoader.loadUrl(fragment.imageLoader, ServerAPIs.absoluteUrl(item.userImage), feedHolder.userPhoto);
            feedHolder.datetimeText.setText(TextFormatter.formatTime(fragment.activity, item.createDate, fragment.createdTime));
            feedHolder.itemView.setSelected(item.read);

            // feeds
            if (item.type == 1 ||
                    item.type == 2) {
                Feed content = (Feed) item.content;

                feedHolder.contentText.setVisibility(View.VISIBLE);
                if (content != null) {
                    // Only feedType 1 prefers its title, falling back to the summary text when the
                    // title is empty. Every other feed type shows the summary.
                    if (content.feedType == 1) {
                        if (!TextUtils.isEmpty(content.title)) {
                            feedHolder.contentText.setText(content.title);
                        } else {
                            feedHolder.contentText.setText(content.sumupText);
                        }
                    } else {
                        feedHolder.contentText.setText(content.sumupText);
                    }
                } else {
                    summary = "";
                    feedHolder.contentText.setText(summary);
                }
            } else if (item.type == 3) {
                FeedComment content = (FeedComment) item.content;

                feedHolder.contentText.setVisibility(View.VISIBLE);
                if (content != null) {
                    summary = content.getSpannedContent().toString();
                    // A comment with no text, or with an attached image, shows the fixed
                    // photo-summary string instead.
                    if (TextUtils.isEmpty(summary) || content.hasAttachImage()) {
                        feedHolder.contentText.setText(StringResourceIds.feed_deatil_summary_photo);
                    } else {
                        feedHolder.contentText.setText(summary);
                    }
                } else {
                    summary = "";
                    feedHolder.contentText.setText(summary);
                }
            } else if (item.type == 5) {
                Poll content = (Poll) item.content;

                feedHolder.contentText.setVisibility(View.VISIBLE);
                if (content != null) {
                    summary = content.pollTitle;
                    feedHolder.contentText.setText(summary);
                } else {
                    summary = "";
                    feedHolder.contentText.setText(summary);
                }
            } else {
                // Types without a second line use GONE, so the line takes no space.
                feedHolder.contentText.setVisibility(View.GONE);
            }
        }

        // The lookup expects the inflated row to contain a view tagged with ItemExpandableLayout's
        // class name. A recycled row may come back expanded, so it is collapsed without animation.
        ItemExpandableLayout layout = (ItemExpandableLayout) feedHolder.itemView.findViewWithTag(ItemExpandableLayout.class.getName());
        if (layout.isExpanded()) {
            layout.collapseWithoutAnimation();
        }
        // Expansion is allowed only for items the fragment calls collapsible, the same test that
        // set read above.
        layout.setEnableExpandable(fragment.isCollapsibleItem(item));

        // state: 1 requested, 2 accepted, 3 rejected
        if (item.state == 1) {
            feedHolder.stateText.setVisibility(View.VISIBLE);
            feedHolder.stateText.setText(StringResourceIds.state_request);

            // The item rides on the button tag so the click handler can read it back from the
            // clicked view.
            feedHolder.acceptButton.setTag(item);
            feedHolder.acceptButton.setOnClickListener(fragment.backClickListener);

            feedHolder.rejectButton.setTag(item);
            feedHolder.rejectButton.setOnClickListener(fragment.backClickListener);
        } else if (item.state == 2) {
            feedHolder.stateText.setVisibility(View.VISIBLE);
            feedHolder.stateText.setText(StringResourceIds.action_accept);

            // Answered rows drop their listeners, so a recycled row cannot send a second request.
            feedHolder.acceptButton.setOnClickListener(null);
            feedHolder.rejectButton.setOnClickListener(null);
        } else if (item.state == 3) {
            feedHolder.stateText.setVisibility(View.VISIBLE);
            feedHolder.stateText.setText(StringResourceIds.action_reject);

            feedHolder.acceptButton.setOnClickListener(null);
            feedHolder.rejectButton.setOnClickListener(null);
        } else {
            // Any other state hides the label with INVISIBLE, which keeps its space in the layout.
            feedHolder.stateText.setVisibility(View.INVISIBLE);

            feedHolder.acceptButton.setOnClickListener(null);
            feedHolder.rejectButton.setOnClickListener(null);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Every row uses one layout and the view type is ignored. Inflating with a null parent
        // means the root's XML layout params are not applied.
        RecyclerView.ViewHolder vh = new NotificationFragmentViewHolder(fragment.inflater.inflate(Layout2.item_list_notification_expandable, null));
        return vh;
    }

    @Override
    public int getItemCount() {
        return fragment.items.size();
    }
}
