/*
 * Binds one feed row of a RecyclerView: the constructor finds every child view once, sizes the
 * image area and wires click listeners, and the public methods then update likes, comments,
 * hashtags, upload progress and the retry panel for the Feed held in feedItem. The photo and image
 * listeners read feedItem and listener from this holder at click time, so both need to be set when
 * the row is bound; image taps are ignored unless the feed's state is 0. Upload progress and the
 * retry panel share the delete and retry buttons: progress disables them and showing retry enables
 * them again.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.hashtag.TagClickListener;
import com.lorsatix.mthink.ui.hashtag.TagLinkSpan;
import com.lorsatix.mthink.ui.view.progress.DonutProgress;

import java.util.HashSet;
import java.util.Iterator;

class FeedViewHolder extends RecyclerView.ViewHolder
{
    /**
     * The Feed currently shown in this row; the like methods change its counts in place and the
     * click listeners pass it on, so it must be set before those run.
     */
    public Feed feedItem = null;
    
    /**
     * Target for photo and attachment taps; while null, every click listener of this holder does
     * nothing.
     */
    FeedImageListener listener = null;
    
    public View originalSenderLayout;
    
    public View originalDivider;
    
    public ImageView originalSenderPhoto;
    
    public TextView originalSenderName;
    
    public TextView originalDatetime;
    
    public ImageView userPhoto;
    
    public TextView userName;
    
    public TextView recipientText;
    
    public TextView datetimeText;
    
    public TextView titleText;
    
    public TextView contentText;
    
    public View bookmarkIcon;
    
    public View unreadIcon;
    
    public TextView hashtagText;
    
    public View attachFileIcon;
    
    public TextView attachFileCount;
    
    public View attachLocationIcon;
    
    public View attachCalendarIcon;
    
    public View contentImages;
    
    public ImageView videoPlayIcon;
    
    public ImageView attachImageMain;
    
    public View attachImageSubLayout;
    
    public ImageView attachImageSub;
    
    public TextView moreImageText;
    
    public Button likeButton;
    
    public Button shareButton;
    
    public Button commentButton;
    
    public View likeLayout;
    
    public View shareLayout;
    
    public View commentLayout;
    
    public DonutProgress uploadProgress;
    
    public View feedLayout;
    
    public View retryLayout;
    
    public View retryTitle;
    
    public Button deleteButton;
    
    public Button retryButton;
    
    public FeedViewHolder(View rootView)
    {
        super(rootView);
        
        Context context = rootView.getContext();
        originalSenderLayout = ViewUtils.findView(rootView,
                ViewIds.original_sender_layout);
        
        originalDivider = ViewUtils.findView(rootView, ViewIds.original_divider);
        
        originalSenderPhoto = (ImageView) ViewUtils.findView(rootView,
                ViewIds.original_sender_photo_image);
        
        originalSenderName = (TextView) ViewUtils.findView(rootView,
                ViewIds.original_sender_name_text);
        
        originalDatetime = (TextView) ViewUtils.findView(rootView,
                ViewIds.original_datetime_text);
        
        userPhoto = (ImageView) ViewUtils.findView(rootView, ViewIds.user_photo_image);
        
        userName = (TextView) ViewUtils.findView(rootView, ViewIds.user_name_text);
        
        recipientText = (TextView) ViewUtils.findView(rootView, ViewIds.recipient_text);
        
        datetimeText = (TextView) ViewUtils.findView(rootView, ViewIds.datetime_text);
        
        titleText = (TextView) ViewUtils.findView(rootView, ViewIds.title_text);
        
        contentText = (TextView) ViewUtils.findView(rootView, ViewIds.content_text);
        
        bookmarkIcon = ViewUtils.findView(rootView, ViewIds.bookmark_icon);
        unreadIcon = ViewUtils.findView(rootView, ViewIds.unread_icon);
        
        // The listeners keep a reference to this holder rather than to a Feed, so they act on
        // whatever feedItem is bound when the tap happens.
        userPhoto.setOnClickListener(new UserPhotoClickListener(this));
        
        originalSenderPhoto.setOnClickListener(new SenderPhotoClickListener(this));
        
        hashtagText = (TextView) ViewUtils.findView(rootView, ViewIds.hashtag_text);
        // LinkMovementMethod is what lets the TagLinkSpan links added in setHashTags respond to
        // taps.
        hashtagText.setMovementMethod(LinkMovementMethod.getInstance());
        
        attachFileIcon = ViewUtils.findView(rootView, ViewIds.attach_file_icon);
        attachFileCount = (TextView) ViewUtils.findView(rootView, ViewIds.attach_file_count);
        attachLocationIcon = ViewUtils.findView(rootView,
                ViewIds.attach_location_icon);
        attachCalendarIcon = ViewUtils.findView(rootView,
                ViewIds.attach_calendar_icon);
        
        contentImages = ViewUtils.findView(rootView, ViewIds.content_images);
        
        videoPlayIcon = (ImageView) ViewUtils.findView(rootView, ViewIds.video_play_icon);
        
        attachImageMain = (ImageView) ViewUtils.findView(rootView, ViewIds.attach_image_main);
        
        attachImageSubLayout = ViewUtils.findView(rootView,
                ViewIds.attach_image_sub_layout);
        
        attachImageSub = (ImageView) ViewUtils.findView(rootView, ViewIds.attach_image_sub);
        
        moreImageText = (TextView) ViewUtils.findView(rootView, ViewIds.more_image_text);
        
        // The image area's height comes from the configured feed image width, and the main image
        // and the video play icon get that same height so they fill it.
        final int feedImageHeight = AppConfig.getFeedImageWidth(context.getResources());
        ViewGroup.LayoutParams layoutParams = contentImages.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = feedImageHeight;
        contentImages.setLayoutParams(layoutParams);
        contentImages.setPadding(1, 1, 1, 1);
        
        attachImageMain.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, feedImageHeight));
        
        videoPlayIcon.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, feedImageHeight));
        
        // Division runs before multiplying, so the result is half the height rounded down to a
        // multiple of 5: a height of 317 gives 31 * 5 = 155 rather than 158.
        final int subImageHeight = feedImageHeight / 10 * 5;
        final int subImagePadding = DisplayUtil.dpToPx(3.0F);
        
        // This cast needs the sub image layout to sit in a RelativeLayout; it becomes a square of
        // subImageHeight with 3 dp of padding on its top and left.
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) attachImageSubLayout.getLayoutParams();
        layoutParams1.height = subImageHeight;
        layoutParams1.width = subImageHeight;
        attachImageSubLayout.setLayoutParams(layoutParams1);
        attachImageSubLayout.setPadding(subImagePadding, subImagePadding, 0, 0);
        
        attachImageSub.setLayoutParams(new RelativeLayout.LayoutParams(
                subImageHeight, subImageHeight));
        
        // The more-images text gets the same square size as the sub image.
        moreImageText.setLayoutParams(new RelativeLayout.LayoutParams(
                subImageHeight, subImageHeight));
        
        // The main listener is set on the whole image container, so MainImageClickListener reads
        // the attachment from the container's tag, while the sub listener reads it from the sub
        // layout's tag.
        contentImages.setOnClickListener(new MainImageClickListener(this));
        
        attachImageSubLayout.setOnClickListener(new SubImageClickListener(this));
        
        attachImageMain.setDrawingCacheEnabled(true);
        attachImageSub.setDrawingCacheEnabled(true);
        
        likeButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_like);
        shareButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_share);
        commentButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_comment);
        
        likeLayout = ViewUtils.findView(rootView, ViewIds.btn_like_layout);
        shareLayout = ViewUtils.findView(rootView, ViewIds.btn_share_layout);
        commentLayout = ViewUtils.findView(rootView, ViewIds.btn_comment_layout);
        
        uploadProgress = (DonutProgress) ViewUtils.findView(rootView, ViewIds.progress_donut);
        // Progress runs from 0 to 100, so setUploadProgress expects a percentage; the ring starts
        // empty, without text and hidden.
        uploadProgress.setMax(100);
        uploadProgress.setProgress(0);
        uploadProgress.setText("");
        uploadProgress.setVisibility(View.GONE);
        
        feedLayout = ViewUtils.findView(rootView, ViewIds.feed_layout);
        retryLayout = ViewUtils.findView(rootView, ViewIds.retry_layout);
        retryTitle = ViewUtils.findView(rootView, ViewIds.retry_title);
        deleteButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_delete);
        retryButton = (Button) ViewUtils.findView(rootView, ViewIds.btn_retry);
        
        // The retry panel starts hidden and appears only through setRetryVisible(true).
        retryTitle.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
    }
    
    public void setListener(FeedImageListener listener)
    {
        this.listener = listener;
    }
    
    public void setOriginalVisible(boolean isVisible)
    {
        if (isVisible)
        {
            originalSenderLayout.setVisibility(View.VISIBLE);            
            originalDivider.setVisibility(View.VISIBLE);
        }
        else
        {
            originalSenderLayout.setVisibility(View.GONE);            
            originalDivider.setVisibility(View.GONE);
        }
    }
    
    /**
     * Copies contentId into the bound feed's feedId; nothing changes when either the feed or the
     * id is null.
     */
    public void setContent(String contentId)
    {
        if (feedItem != null)
        {
            if (contentId != null)
                feedItem.feedId = new String(contentId);
        }
    }
    
    public void setStatus(int status)
    {
        // Nothing is stored while no feed is bound.
        if (feedItem != null)
            feedItem.state = status;
    }
    
    /**
     * Rebuilds the hashtag line from scratch: each non-empty tag becomes a tappable TagLinkSpan
     * that calls listener, followed by a space, and since a HashSet has no fixed order the tags
     * may appear in a different order between binds. Any exception, including a null set, is
     * logged and oldText is put back.
     */
    public void setHashTags(HashSet hashTags, String oldText,
            TagClickListener listener)
    {
        try
        {
            hashtagText.setText("");
            
            Iterator iterator = hashTags.iterator();
            while (iterator.hasNext())
            {
                String tag = (String) iterator.next();
                if (!TextUtils.isEmpty(tag))
                {
                    TagLinkSpan tagLinkSpan = new TagLinkSpan(tag);
                    tagLinkSpan.setOnTagClickListener(listener);
                    
                    SpannableString spannable = new SpannableString(tag);
                    // The span covers the whole tag, so a tap anywhere on it reaches the listener.
                    spannable.setSpan(tagLinkSpan, 0, tag.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    
                    SpannableString spannableText = SpannableString.valueOf(tag);
                    TextUtils.copySpansFrom(spannableText, 0, tag.length(),
                            Object.class, spannable, 0);
                    // Tags "#a" and "#b" give "#a #b " with a trailing space.
                    hashtagText.append(spannable);
                    hashtagText.append(" ");
                }
            }
        }
        catch (Exception e)
        {
            AppLogger.log(
                    "FeedListFragment",
                    "setHashTags - Exception=" + e.getMessage(), e);
            
            hashtagText.setText(oldText);
        }
    }
    
    /**
     * Counts the user's like locally: 4 becomes 5 and the button shows the formatted count. It
     * needs feedItem set, and two calls add two.
     */
    public void onLikeAdded(Resources resources)
    {
        feedItem.likes = feedItem.likes + 1;
        feedItem.like = true;
        
        likeButton.setSelected(true);
        likeButton.setText(resources.getString(
                StringResourceIds.like_display_format, feedItem.likes));
    }
    
    public void onLikeRemoved(Resources resources)
    {
        // The count never drops below zero: 3 becomes 2 and shows the formatted count, while 1 and
        // 0 both end at 0 and show the none string.
        feedItem.likes = (feedItem.likes <= 0 ? 0 : feedItem.likes - 1);
        feedItem.like = false;
        
        likeButton.setSelected(false);
        
        if (feedItem.likes == 0)
        {
            likeButton.setText(resources.getString(StringResourceIds.like_display_none));
        }
        else
        {
            likeButton.setText(resources.getString(
                    StringResourceIds.like_display_format, feedItem.likes));
        }
    }
    
    /**
     * Sets the button from the given values without touching feedItem, unlike onLikeAdded and
     * onLikeRemoved; a count of 0 shows the none string.
     */
    public void updateLikeButton(Resources resources, boolean isLiked,
            int likeCount)
    {
        likeButton.setSelected(isLiked);
        if (likeCount == 0)
        {
            likeButton.setText(resources.getString(StringResourceIds.like_display_none));
        }
        else
        {
            likeButton.setText(resources.getString(
                    StringResourceIds.like_display_format, likeCount));
        }
    }
    
    /**
     * Same zero rule for comments; a negative count falls through to the formatted text.
     */
    public void updateCommentButton(Resources resources, int commentCount)
    {
        if (commentCount == 0)
        {
            commentButton.setText(resources.getString(StringResourceIds.comment_display_none));
        }
        else
        {
            commentButton.setText(resources.getString(
                    StringResourceIds.comment_display_format, commentCount));
        }
    }
    
    /**
     * When shown, the delete and retry buttons are disabled for the upload; hiding the ring does
     * not enable them again, only setRetryVisible(true) does. The value is stored either way, so a
     * hidden ring keeps its last percentage.
     */
    public void setUploadProgress(boolean visible, int progress)
    {
        if (visible)
        {
            deleteButton.setEnabled(false);
            retryButton.setEnabled(false);
            
            if (uploadProgress.getVisibility() != View.VISIBLE)
                uploadProgress.setVisibility(View.VISIBLE);
        }
        else
        {
            if (uploadProgress.getVisibility() == View.VISIBLE)
                uploadProgress.setVisibility(View.GONE);
        }
        
        uploadProgress.setProgress(progress);
    }
    
    /**
     * Ends any upload display first, then shows or hides the retry panel with its title; showing
     * it turns delete and retry back on, hiding it leaves their enabled state as it was.
     */
    public void setRetryVisible(boolean visible)
    {
        if (uploadProgress.getVisibility() == View.VISIBLE)
            uploadProgress.setVisibility(View.GONE);
        
        if (visible)
        {
            deleteButton.setEnabled(true);
            retryButton.setEnabled(true);
            
            if (retryLayout.getVisibility() != View.VISIBLE)
                retryLayout.setVisibility(View.VISIBLE);
            
            retryTitle.setVisibility(View.VISIBLE);
        }
        else
        {
            if (retryLayout.getVisibility() == View.VISIBLE)
                retryLayout.setVisibility(View.GONE);
            
            retryTitle.setVisibility(View.GONE);
        }
    }
}
