/*
 * Binds FeedListFragment's feeds list to recycler rows. onCreateViewHolder inflates the feed item
 * layout, getItemCount reports the list size, and onBindViewHolder fills a FeedViewHolder from the
 * Feed at that position. Holders are reused, so most branches set a view both ways, shown or
 * hidden, instead of only in one case. Each bind also attaches new click listeners holding this
 * adapter, the Feed and the holder, so the like, share, menu, delete and retry handlers act on the
 * item bound now.
 */
package com.lorsatix.mthink.activity;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.FeedShare;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.view.recycler.parallax.ParallaxItemAdapter;

import java.util.List;

/**
 * Adapter implementation for Feed items.
 */
class FeedListAdapter implements ParallaxItemAdapter {
    /**
     * Source of everything the bind reads: the feeds list, resources, the glide manager, the
     * current user id, the settings and the listeners.
     */
    final FeedListFragment fragment;

    FeedListAdapter(FeedListFragment fragment_) {
        fragment = fragment_;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int viewPosition) {
        // viewPosition indexes the fragment's feeds list directly, so that list must stay in step
        // with what getItemCount last reported.
        final Feed feedItem = fragment.feeds.get(viewPosition);
        final FeedViewHolder holder2 = (FeedViewHolder) holder;
        
        holder2.setListener(fragment.feedActionListener);
        holder2.feedItem = feedItem;

        final Resources res = fragment.getResources();
        // Type 2 feeds show an original-sender block. When a type 2 feed has no share metadata,
        // the block is still shown, with the unknown-user text, a date formatted from 0L and a
        // null photo URL, so the reused views do not keep another row's values.
        if (feedItem.feedType == 2) {
            if (feedItem.hasShare()) {
                FeedShare shareMeta = feedItem.getShare();
                if (!TextUtils.isEmpty(shareMeta.senderName)) {
                    holder2.originalSenderName.setText(shareMeta.senderName);
                } else {
                    holder2.originalSenderName.setText(StringResourceIds.user_unknown);
                }
                holder2.originalDatetime.setText(TextFormatter.formatDate(
                        fragment.activity, shareMeta.timeStamp, true));
                // absoluteUrl turns the share's thumbUrl into the full URL that the loader
                // fetches.
                ImageLoader.loadUserPhoto(fragment.glideManager,
                        ServerAPIs.absoluteUrl(shareMeta.thumbUrl),
                        holder2.originalSenderPhoto);
            } else {
                holder2.originalSenderName.setText(StringResourceIds.user_unknown);
                holder2.originalDatetime.setText(TextFormatter.formatDate(fragment.activity,
                        0L, true));
                ImageLoader.loadUserPhoto(fragment.glideManager, null, holder2.originalSenderPhoto);
            }
            holder2.setOriginalVisible(true);
        } else {
            holder2.setOriginalVisible(false);
        }
        // The row's name comes from sourceTag, and its photo path from sourceId.
        if (!TextUtils.isEmpty(feedItem.sourceTag)) {
            holder2.userName.setText(feedItem.sourceTag);
        } else {
            holder2.userName.setText(res.getString(StringResourceIds.user_unknown));
        }
        // createTime is passed as the third argument, while the share block above always passes
        // true.
        holder2.datetimeText.setText(TextFormatter.formatDate(fragment.activity,
                feedItem.createDate, fragment.createTime));
        ImageLoader.loadUserPhoto(fragment.glideManager,
                ServerAPIs.absoluteUrl(feedItem.sourceId), holder2.userPhoto);

        // extract recipients
        int recipientCount = feedItem.recipients.size();
        // Type 1 feeds show a fixed channel label. Otherwise the primary recipient's name, or the
        // unknown-user text, is shown. With more than one recipient, recipient_display_name gets
        // that name and the number of others, so 4 recipients give the name plus 3.
        if (feedItem.feedType == 1) {
            holder2.recipientText.setText(StringResourceIds.channel_channel);
        } else if (recipientCount > 0) {
            TTTalkContent.FeedRecipient toRecipient = feedItem.getPrimaryRecipient();
            String displayName = "";
            if (!TextUtils.isEmpty(toRecipient.recipientName)) {
                displayName = toRecipient.recipientName;
            } else {
                displayName = res.getString(StringResourceIds.user_unknown);
            }
            if (recipientCount == 1) {
                holder2.recipientText.setText(displayName);
            } else {
                holder2.recipientText.setText(res.getString(
                        StringResourceIds.recipient_display_name, displayName,
                        recipientCount - 1));
            }
        } else {
            // With no recipients the text is cleared, so a reused row does not show another feed's
            // recipient.
            holder2.recipientText.setText("");
            AppLogger.error("FeedListFragment", "onBindViewHolder - recpts is 0");
        }

        // A bookmarked feed shows the bookmark icon and never the unread icon. Otherwise the
        // unread icon follows the read flag, except that on type 0 feeds sent by the current user
        // it stays hidden.
        if (feedItem.bookmark == true) {
            holder2.bookmarkIcon.setVisibility(View.VISIBLE);
            holder2.unreadIcon.setVisibility(View.INVISIBLE);
        } else {
            holder2.bookmarkIcon.setVisibility(View.INVISIBLE);

            if (feedItem.feedType == 0) {
                String currUserId = fragment.currentUserId;
                if (currUserId.equals(feedItem.senderId)) {
                    holder2.unreadIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder2.unreadIcon.setVisibility(feedItem.read ? View.INVISIBLE : View.VISIBLE);
                }
            } else {
                holder2.unreadIcon.setVisibility(feedItem.read ? View.INVISIBLE : View.VISIBLE);
            }
        }
        
        if (!TextUtils.isEmpty(feedItem.title)) {
            holder2.titleText.setVisibility(View.VISIBLE);
            holder2.titleText.setText(feedItem.title);
        } else {
            holder2.titleText.setVisibility(View.GONE);
        }
        // The preview uses sumupText first, then the message with each newline turned into a space
        // so the text runs on within the line limit, and is empty otherwise.
        if (!TextUtils.isEmpty(feedItem.sumupText)) {
            holder2.contentText.setText(feedItem.sumupText);
        } else if (feedItem.message != null) {
            holder2.contentText.setText(
                    feedItem.message.replaceAll("\n", " "));// convert newline char to space.
        } else {
            holder2.contentText.setText("");
        }
        // The preview line limit is read from account settings on every bind, so a changed setting
        // takes effect as rows rebind.
        holder2.contentText.setMaxLines(fragment.accountSettings.getPreviewLine());
        // Tag taps are sent to the fragment's hashtagClickListener.
        if (!feedItem.hasNoHashTags()) {
            holder2.hashtagText.setVisibility(View.VISIBLE);
            holder2.setHashTags(feedItem.getHashTags(), feedItem.hashTagsText,
                    fragment.hashtagClickListener);
        } else {
            holder2.hashtagText.setVisibility(View.GONE);
        }
        // The file icon and the count are shown or hidden together.
        if (feedItem.hasFiles()) {
            holder2.attachFileIcon.setVisibility(View.VISIBLE);
            holder2.attachFileCount.setVisibility(View.VISIBLE);
            holder2.attachFileCount.setText(Integer.toString(feedItem.getFileCount()));
        } else {
            holder2.attachFileIcon.setVisibility(View.GONE);
            holder2.attachFileCount.setVisibility(View.GONE);
        }
        // Change the display if the feed item has additional attachment
        holder2.attachLocationIcon.setVisibility(feedItem.hasPlace() ? View.VISIBLE : View.GONE);
        holder2.attachCalendarIcon.setVisibility(feedItem.isEvent() ? View.VISIBLE : View.GONE);

        // One attachment fills only the main image. With more, a main image, a thumbnail and a
        // "+N" label are shown, where N is the count minus one, so 4 attachments show "+3".
        if (feedItem.hasImages()) {
            // Extract only first two images to display on the UI
            holder2.contentImages.setVisibility(View.VISIBLE);
            List images = feedItem.getImages();
            TTTalkContent.FeedAttachImage attachImg;
            final int imgCount = feedItem.getImageCount();

            if (imgCount == 1) {
                holder2.attachImageSubLayout.setVisibility(View.GONE);
                attachImg = (TTTalkContent.FeedAttachImage) images.get(0);
                // Content type 30 loads from its thumbnail URL and shows the play icon. Any other
                // type loads the getEmail() value and hides the icon.
                if ( attachImg.getContentType() == 30 ) {
                    ImageLoader.loadImage(fragment.glideManager,
                            attachImg.getThumbDisplayUrl(), holder2.attachImageMain);
                    holder2.videoPlayIcon.setVisibility(View.VISIBLE);
                } else {
                    ImageLoader.loadImage(fragment.glideManager,
                            attachImg.getEmail(), holder2.attachImageMain);
                    holder2.videoPlayIcon.setVisibility(View.GONE);
                }
                // The tag on contentImages holds the attachment that a tap on the main image
                // refers to.
                holder2.contentImages.setTag(images.get(0));
            } else {
                holder2.attachImageSubLayout.setVisibility(View.VISIBLE);
                // When the feed has a video, the video's thumbnail fills the main slot. The sub
                // slot shows the thumbnail of getImage(), or a null placeholder if that returns
                // null.
                TTTalkContent.FeedAttachVideo firstVdo = feedItem.getVideo();

                if (firstVdo != null) {
                    TTTalkContent.FeedAttachImage firstImg = feedItem.getImage();
                    ImageLoader.loadImage(fragment.glideManager,
                            firstVdo.getThumbDisplayUrl(), holder2.attachImageMain);
                    if (firstImg != null) {
                      ImageLoader.loadThumbnail(fragment.glideManager,
                              firstImg.getThumbDisplayUrl(), holder2.attachImageSub);
                    } else {
                      ImageLoader.loadThumbnail(fragment.glideManager, null,
                              holder2.attachImageSub);
                    }
                    holder2.moreImageText.setText(String.format("+%s", imgCount-1));
                    holder2.videoPlayIcon.setVisibility(View.VISIBLE);
                    // If the video is not the first list element, element 0 becomes the sub slot's
                    // tag. Otherwise element 1 does.
                    if (images.indexOf(firstVdo) > 0) {
                        holder2.contentImages.setTag(firstVdo);
                        holder2.attachImageSubLayout.setTag(images.get(0));
                    } else {
                        holder2.contentImages.setTag(firstVdo);
                        holder2.attachImageSubLayout.setTag(images.get(1));
                    }
                } else {
                    // Without a video, element 0 fills the main slot through getEmail() and
                    // element 1 fills the thumbnail, and the two tags follow the same elements.
                    ImageLoader.loadImage(fragment.glideManager,
                            ((TTTalkContent.FeedAttachImage) images.get(0)).getEmail(),
                        holder2.attachImageMain);
                    ImageLoader.loadThumbnail(fragment.glideManager,
                            ((TTTalkContent.FeedAttachImage) images.get(1)).getThumbDisplayUrl(),
                            holder2.attachImageSub);
                    holder2.moreImageText.setText(String.format("+%s", imgCount-1));
                    
                    holder2.videoPlayIcon.setVisibility(View.INVISIBLE);
                    holder2.contentImages.setTag(images.get(0));
                    holder2.attachImageSubLayout.setTag(images.get(1));
                }
            }
        } else {
            // With no images the whole image area is hidden, and its inner views keep whatever
            // they showed before.
            holder2.contentImages.setVisibility(View.GONE);
        }

        // Update like button and comment button
        holder2.updateLikeButton(res, feedItem.like, feedItem.likes);
        holder2.updateCommentButton(res, feedItem.comments);
        
        // States 0 and 3 hide retry, 1 shows upload progress with the item's priority, and 2 shows
        // retry. Any other value leaves the holder as it was.
        if ((feedItem.state == 0) || 
                (feedItem.state == 3)) {
            holder2.setRetryVisible(false);
        } else if (feedItem.state == 1) {
            holder2.setUploadProgress(true, feedItem.priority);
        } else if (feedItem.state == 2) {
            holder2.setRetryVisible(true);
        }

        // Listeners are rebuilt on each bind so they hold the Feed now bound to this holder, not
        // one from an earlier bind.
        holder2.likeLayout.setOnClickListener(new FeedLikeClickListener(this,
                feedItem, holder2));
        holder2.shareLayout.setOnClickListener(new FeedShareClickListener(this, feedItem));

        holder2.commentLayout.setOnClickListener(new FeedMenuClickListener(this, feedItem));

        holder2.deleteButton.setOnClickListener(new FeedActionClickListener(this, feedItem));
        holder2.retryButton.setOnClickListener(new FeedResendClickListener(this,
                feedItem, holder2));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the view is not attached here. The recycler
        // attaches it later.
        View v = fragment.inflater.inflate(Layout2.item_list_feed, null);
        return new FeedViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the fragment's feeds list.
        return fragment.feeds.size();
    }
}
