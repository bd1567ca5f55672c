/*
 * Holds the views of one comment row and switches them between sending, failed and sent looks. It
 * keeps a reference to the row's FeedComment so upload callbacks can write the server comment id
 * and state straight into it. The constructor starts the row with the progress donut, fail icon
 * and retry area hidden.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatix.mthink.ColorResources;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;
import com.lorsatix.mthink.ui.view.progress.DonutProgress;

class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * The comment bound to this row; setCommentId and setFeedState change it and do nothing while
     * it is null.
     */
    public FeedComment comment;
    public TextView commentText;
    public ImageView commentPhotoImage;

    public TextView dateText;
    public Button deleteButton;
    public View failIcon;
    public View imageLayout;
    public DonutProgress progressDonut;
    public Button retryButton;
    public View retryLayout;
    public CircleImageView userPhoto;
    public TextView userNameText;

    public CommentViewHolder(View view) {
        super(view);
        this.userPhoto = (CircleImageView) ViewUtils.findView(view, ViewIds.user_photo_image);
        this.userNameText = (TextView) ViewUtils.findView(view, ViewIds.user_name_text);
        this.dateText = (TextView) ViewUtils.findView(view, ViewIds.date_text);
        this.commentText = (TextView) ViewUtils.findView(view, ViewIds.comment_text);
        this.imageLayout = ViewUtils.findView(view, ViewIds.image_layout);
        this.commentPhotoImage = (ImageView) ViewUtils.findView(view, ViewIds.comment_photo_image);
        this.commentPhotoImage.setDrawingCacheEnabled(true);
        this.progressDonut = (DonutProgress) ViewUtils.findView(view, ViewIds.progress_donut);
        // The donut works in percent: maximum 100, starting at 0 with no text.
        this.progressDonut.setMax(100);
        this.progressDonut.setProgress(0);
        this.progressDonut.setText("");
        this.progressDonut.setVisibility(View.GONE);
        this.failIcon = ViewUtils.findView(view, ViewIds.fail_icon);
        this.failIcon.setVisibility(View.GONE);
        this.retryLayout = ViewUtils.findView(view, ViewIds.retry_layout);
        this.deleteButton = (Button) ViewUtils.findView(view, ViewIds.btn_delete);
        this.retryButton = (Button) ViewUtils.findView(view, ViewIds.btn_retry);
        this.retryLayout.setVisibility(View.GONE);
    }

    public void setCommentId(String s) {
        if (this.comment != null && s != null) {
            // A null id leaves the existing id in place.
            this.comment.commentId = new String(s);
        }
    }

    public void setFeedState(int i) {
        if (this.comment != null) {
            this.comment.state = i;
        }
    }

    /**
     * While uploading, delete, retry and the whole row are disabled; when the upload ends the
     * background is reset and the row enabled again. The progress value is applied in both cases,
     * e.g. setUploadProgress(true, 40) shows the donut at 40 of 100.
     */
    public void setUploadProgress(boolean visible, int progress) {
        if (visible) {
            this.deleteButton.setEnabled(false);
            this.retryButton.setEnabled(false);
            if (this.progressDonut.getVisibility() != View.VISIBLE) {
                this.progressDonut.setVisibility(View.VISIBLE);
            }
            this.itemView.setEnabled(false);
        } else {
            this.itemView.setBackgroundResource(ColorResources.item_background_color);
            if (this.progressDonut.getVisibility() == View.VISIBLE) {
                this.progressDonut.setVisibility(View.GONE);
            }
            this.itemView.setEnabled(true);
        }
        this.progressDonut.setProgress(progress);
    }

    /**
     * The donut is hidden either way. On failure the fail icon and an enabled retry and delete
     * area appear while the row itself stays disabled, so only those buttons react; on success the
     * background is reset and the failure views hidden.
     */
    public void setSendFailed(boolean sendFailed) {
        if (this.progressDonut.getVisibility() == View.VISIBLE) {
            this.progressDonut.setVisibility(View.GONE);
        }
        if (sendFailed) {
            this.failIcon.setVisibility(View.VISIBLE);
            this.deleteButton.setEnabled(true);
            this.retryButton.setEnabled(true);
            if (this.retryLayout.getVisibility() != View.VISIBLE) {
                this.retryLayout.setVisibility(View.VISIBLE);
            }
            this.itemView.setEnabled(false);
            return;
        }
        this.itemView.setBackgroundResource(ColorResources.item_background_color);
        this.failIcon.setVisibility(View.GONE);
        if (this.retryLayout.getVisibility() == View.VISIBLE) {
            this.retryLayout.setVisibility(View.GONE);
        }
        this.itemView.setEnabled(true);
    }
}
