/*
 * Binds one chat message into a recycler row that contains both an incoming (left) and an outgoing
 * (right) bubble, each with text, image/video and file sub-layouts. The constructor looks up every
 * child view once and attaches click listeners that read the holder's listener and message fields
 * only when an event fires, so rebinding just updates those fields. The bind methods switch which
 * sub-layout of one side is visible and fill it, and calcImageSize sizes thumbnails. The progress
 * and send-state methods touch only right-side views and pick a spinner by which right sub-layout
 * is visible, so they must follow a right bind.
 */
package com.lorsatix.mthink.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattAttachment;
import com.lorsatix.mthink.store.ChattFile;
import com.lorsatix.mthink.store.ChattMessage;
import com.lorsatix.mthink.store.ChattPhoto;
import com.lorsatix.mthink.store.ChattText;
import com.lorsatix.mthink.store.ChatVideo;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.view.CircleImageView;
import com.lorsatix.mthink.ui.view.progress.DonutProgress;

class ChatViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receiver for every item event. Each click listener checks it for null, so a holder without a
     * listener ignores taps and presses.
     */
    ChatItemListener listener = null;

    /**
     * The message currently shown. Nothing in this class assigns it, yet the click listeners,
     * isSameMessage and setUploadProgress all read it, so the caller must set it when binding.
     */
    public ChattMessage message;

    // time line
    public View timeLineLayout;
    public TextView timeLineText;

    // unread line
    public View unreadLineLayout;

    // user state
    public TextView userStateText;

    // main layouts
    public View leftContentLayout;
    /**
     * Nothing here toggles leftContentLayout or rightContentLayout themselves; each bind method
     * only changes the sub-layouts inside its own side.
     */
    public View rightContentLayout;

    // common components
    public CircleImageView userPhotoImage;
    public TextView userNameText;

    // image type components
    public View leftImageLayout;
    public View rightImageLayout;
    public ImageView leftPhotoImage;
    public ImageView rightPhotoImage;
    public ImageView leftVideoPlayIcon;
    public ImageView rightVideoPlayIcon;

    // file type components
    public View leftFileLayout;
    public View rightFileLayout;
    public View leftFileIcon;
    public View rightFileIcon;
    public TextView leftFileNameText;
    public TextView rightFileNameText;
    public TextView leftFileSizeText;
    public TextView rightFileSizeText;
    public TextView leftFilePreviewText;
    public TextView rightFilePreviewText;
    public View leftFilePreviewLine;
    public View rightFilePreviewLine;
    public View leftFileInd;
    public View rightFileInd;

    // text type component
    public TextView leftMessageText;
    public TextView rightMessageText;

    // common components
    public TextView leftReadCountText;
    public TextView rightReadCountText;
    public TextView leftTimestampText;
    public TextView rightTimestampText;

    // right status
    public DonutProgress imageUploadProgress;
    public DonutProgress fileUploadProgress;
    public ImageView sendStateImage;
    public Button failSendButton;

    /**
     * Left-side children are looked up inside leftContentLayout and right-side ones inside
     * rightContentLayout, so every inflated item must contain both layouts, even if a row only
     * ever shows one side.
     */
    public ChatViewHolder(final View itemView) {
        super(itemView);

        // time line
        timeLineLayout = ViewUtils.findView(itemView, ViewIds.time_line_layout);
        timeLineText = (TextView) ViewUtils.findView(itemView, ViewIds.time_line_text);

        // unread line
        unreadLineLayout = ViewUtils.findView(itemView, ViewIds.unread_line_layout);

        // user state
        userStateText = (TextView) ViewUtils.findView(itemView, ViewIds.user_state_text);

        // main layouts
        leftContentLayout = ViewUtils.findView(itemView, ViewIds.l_layout_content);

        // common components
        userPhotoImage = (CircleImageView) ViewUtils.findView(leftContentLayout, ViewIds.user_photo_image);
        userNameText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.user_name_text);

        // image type components
        leftImageLayout = ViewUtils.findView(leftContentLayout, ViewIds.l_image_layout);

        // file type components
        leftFileLayout = ViewUtils.findView(leftContentLayout, ViewIds.l_file_layout);

        // text type components
        leftMessageText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_message_text);

        // image type components
        leftPhotoImage = (ImageView) ViewUtils.findView(leftContentLayout, ViewIds.l_chatt_photo_image);
        leftVideoPlayIcon = (ImageView) ViewUtils.findView(leftContentLayout, ViewIds.l_video_play_icon);

        // file type components
        leftFileIcon = ViewUtils.findView(leftContentLayout, ViewIds.l_file_icon);
        leftFileNameText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_file_name_text);
        leftFileSizeText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_file_size_text);
        leftFilePreviewText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_file_preview_text);
        leftFilePreviewLine = ViewUtils.findView(leftContentLayout, ViewIds.l_file_preview_line);
        leftFileInd = ViewUtils.findView(leftContentLayout, ViewIds.l_file_ind);

        // common components
        leftReadCountText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_read_count_text);
        leftTimestampText = (TextView) ViewUtils.findView(leftContentLayout, ViewIds.l_timestamp_text);

        // main layouts
        rightContentLayout = ViewUtils.findView(itemView, ViewIds.r_layout_content);

        // image type components
        rightImageLayout = ViewUtils.findView(rightContentLayout, ViewIds.r_image_layout);

        // file type components
        rightFileLayout = ViewUtils.findView(rightContentLayout, ViewIds.r_file_layout);

        // text type components
        rightMessageText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_message_text);

        // image type components
        rightPhotoImage = (ImageView) ViewUtils.findView(rightContentLayout, ViewIds.r_chatt_photo_image);
        rightVideoPlayIcon = (ImageView) ViewUtils.findView(rightContentLayout, ViewIds.r_video_play_icon);

        // file type components
        rightFileIcon = ViewUtils.findView(rightContentLayout, ViewIds.r_file_icon);
        rightFileNameText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_file_name_text);
        rightFileSizeText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_file_size_text);
        rightFilePreviewText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_file_preview_text);
        rightFilePreviewLine = ViewUtils.findView(rightContentLayout, ViewIds.r_file_preview_line);
        rightFileInd = ViewUtils.findView(rightContentLayout, ViewIds.r_file_ind);

        // common components
        rightReadCountText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_read_count_text);
        rightTimestampText = (TextView) ViewUtils.findView(rightContentLayout, ViewIds.r_timestamp_text);

        // right status
        imageUploadProgress = (DonutProgress) ViewUtils.findView(rightContentLayout, ViewIds.image_upload_progress);
        fileUploadProgress = (DonutProgress) ViewUtils.findView(rightContentLayout, ViewIds.file_upload_progress);
        sendStateImage = (ImageView) ViewUtils.findView(rightContentLayout, ViewIds.chatt_sending_state);
        failSendButton = (Button) ViewUtils.findView(rightContentLayout, ViewIds.chatt_btn_fail_send);

        // The status views start hidden, and updateSendState and the upload-progress methods
        // reveal them later.
        sendStateImage.setVisibility(View.INVISIBLE);
        failSendButton.setVisibility(View.INVISIBLE);

        // Progress runs from 0 to 100 and starts empty with no caption text.
        imageUploadProgress.setMax(100);
        imageUploadProgress.setProgress(0);
        imageUploadProgress.setText("");

        fileUploadProgress.setMax(100);
        fileUploadProgress.setProgress(0);
        fileUploadProgress.setText("");

        imageUploadProgress.setVisibility(View.INVISIBLE);
        fileUploadProgress.setVisibility(View.INVISIBLE);

        // event handlers
        userPhotoImage.setOnClickListener(new AvatarClickListener(this));
        userNameText.setOnClickListener(new NameClickListener(this));

        // Text bubbles react only to long presses; message text has no plain click handler.
        leftMessageText.setOnLongClickListener(new LeftMessageLongClickListener(this));

        leftPhotoImage.setOnClickListener(new LeftImageClickListener(this));
        leftPhotoImage.setOnLongClickListener(new LeftImageLongClickListener(this));

        leftFileLayout.setOnClickListener(new LeftFileClickListener(this));
        leftFileLayout.setOnLongClickListener(new LeftFileLongClickListener(this));

        rightMessageText.setOnLongClickListener(new RightMessageLongClickListener(this));

        rightPhotoImage.setOnClickListener(new RightImageClickListener(this));
        rightPhotoImage.setOnLongClickListener(new RightImageLongClickListener(this));

        rightFileLayout.setOnClickListener(new RightFileClickListener(this));
        rightFileLayout.setOnLongClickListener(new RightFileLongClickListener(this));

    }

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * Matches by msgId alone and gives false when no message is bound or its id is null. Example:
     * bound msgId "a1" and msg.msgId "a1" give true.
     */
    public boolean isSameMessage(ChattMessage msg) {
        return (message != null && message.msgId != null && message.msgId.equals(msg.msgId));
    }

    public void showTimeLine(boolean show, long timestamp) {
        // The date is formatted only when shown. A hidden time line keeps its old text but uses
        // GONE, so it takes no space.
        if (show) {
            timeLineLayout.setVisibility(View.VISIBLE);
            timeLineText.setText(TextFormatter.formatTimeLine(itemView.getContext(), timestamp));
        } else {
            timeLineLayout.setVisibility(View.GONE);
        }
    }

    public void showUnreadLine(boolean show) {
        // GONE rather than INVISIBLE, so a hidden unread marker leaves no gap in the row.
        if (show) {
            unreadLineLayout.setVisibility(View.VISIBLE);
        } else {
            unreadLineLayout.setVisibility(View.GONE);
        }
    }

    public void bindUserState(ChattText chatt) {
        // Shows the status message text as it is, without the empty check the text binders use.
        userStateText.setText(chatt.text);
    }

    /**
     * Returns {width, height} in pixels. The target width is 0.6 of the shorter screen side for
     * landscape sources and 0.42 for portrait ones. The height limit is that width plus 80dp, and
     * both are capped. The source is scaled to the target width, then shrunk to the height limit
     * or raised to at least 100dp tall. Example, with a 1080px short side, 80dp = 240px, 100dp =
     * 300px and a large cap: 1600x900 gives 648x364, and 600x1600 gives about 259x693.
     */
    private int[] calcImageSize(int originalWidth, int originalHeight) {
        // Equal width and height count as landscape and get the wider 0.6 ratio.
        float aspectRatio = (originalWidth >= originalHeight) ? 0.6f : 0.42f;
        int approxImageWidth = (int) (aspectRatio * Math.min(DisplayUtil.displaySize.x, DisplayUtil.displaySize.y));
        int approxImageHeight = DisplayUtil.dpToPx(80.0F) + approxImageWidth;
        // Both the width target and the height limit are capped by the same
        // AppConfig.getMaxImageWidth() value.
        if (approxImageWidth > AppConfig.getMaxImageWidth()) {
            approxImageWidth = AppConfig.getMaxImageWidth();
        }
        if (approxImageHeight > AppConfig.getMaxImageWidth()) {
            approxImageHeight = AppConfig.getMaxImageWidth();
        }
        // Scaling by width makes imageWidth come out at approxImageWidth, give or take rounding,
        // and the ratio carries into the height. For example, 1600x900 against a width of 648
        // gives a scale of 2.469 and a height of 364.
        float scale = (float) originalWidth / (float) approxImageWidth;
        int imageWidth = (int) (originalWidth / scale);
        int imageHeight = (int) (originalHeight / scale);
        // A zero source width gives 0/0, which casts to 0, so the width falls back to 80dp. The
        // same fallback covers a height that rounds down to 0.
        if (imageWidth == 0) {
            imageWidth = DisplayUtil.dpToPx(80.0F);
        }
        if (imageHeight == 0) {
            imageHeight = DisplayUtil.dpToPx(80.0F);
        }
        // Too tall: both sides shrink to the height limit. For example, 453x1208 against a limit
        // of 693 divides the width by about 1.743, giving 259x693.
        if (imageHeight > approxImageHeight) {
            scale = (float) imageHeight / (float) approxImageHeight;
            imageWidth = (int) (imageWidth / scale);
            imageHeight = approxImageHeight;
        } else if (imageHeight < DisplayUtil.dpToPx(100.0F)) {
            imageHeight = DisplayUtil.dpToPx(100.0F);
            scale = (float) originalHeight / (float) imageHeight;
            if (originalWidth / scale < approxImageWidth) {
                imageWidth = (int) (originalWidth / scale);
            }
        }
        int[] imageSize = new int[2];
        imageSize[0] = imageWidth;
        imageSize[1] = imageHeight;
        return imageSize;
    }

    // bind chat items
    public void bindLeftText(ChattText text) {
        // Each bind method shows one sub-layout of its side and hides the other two, so a recycled
        // row never keeps a stale image or file view. An empty or null text is shown as an empty
        // string.
        leftImageLayout.setVisibility(View.GONE);
        leftFileLayout.setVisibility(View.GONE);
        leftMessageText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text.text)) {
            leftMessageText.setText(text.text);
        } else {
            leftMessageText.setText("");
        }
    }

    public void bindRightText(ChattText text) {
        // Same rules as bindLeftText, applied to the outgoing bubble.
        rightImageLayout.setVisibility(View.GONE);
        rightFileLayout.setVisibility(View.GONE);
        rightMessageText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text.text)) {
            rightMessageText.setText(text.text);
        } else {
            rightMessageText.setText("");
        }
    }

    public void bindLeftHighlight(ChattText text, String keyword) {
        leftImageLayout.setVisibility(View.GONE);
        leftFileLayout.setVisibility(View.GONE);
        leftMessageText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text.text)) {
            // The highlighted result is also stored on text.styledText, so the message object
            // keeps the styled form after this call. Highlighting is skipped for empty text.
            text.styledText = TextFormatter.highlightKeyword(keyword, text.text);
            leftMessageText.setText(text.styledText);
        } else {
            leftMessageText.setText("");
        }
    }

    public void bindRightHighlight(ChattText text, String keyword) {
        rightImageLayout.setVisibility(View.GONE);
        rightFileLayout.setVisibility(View.GONE);
        rightMessageText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text.text)) {
            // As on the left side, this writes the styled text back onto the message object.
            text.styledText = TextFormatter.highlightKeyword(keyword, text.text);
            rightMessageText.setText(text.styledText);
        } else {
            rightMessageText.setText("");
        }
    }

    public void bindLeftImage(RequestManager reqManager, ChattPhoto image) {
        leftMessageText.setVisibility(View.GONE);
        leftFileLayout.setVisibility(View.GONE);
        leftImageLayout.setVisibility(View.VISIBLE);
        // The play icon is INVISIBLE rather than GONE, so it keeps its place inside the image
        // layout.
        leftVideoPlayIcon.setVisibility(View.INVISIBLE);
        int[] imageSize = calcImageSize(image.width, image.height);
        // The ImageView gets its computed size before the load starts, because the layout params
        // are written first.
        ViewGroup.LayoutParams params = leftPhotoImage.getLayoutParams();
        params.width = imageSize[0];
        params.height = imageSize[1];
        leftPhotoImage.setLayoutParams(params);
        // load image
        ImageLoader.loadImage(reqManager, image.getEmail(), leftPhotoImage);
    }

    /**
     * Same steps as bindLeftImage, applied to the outgoing bubble's photo view.
     */
    public void bindRightImage(RequestManager reqManager, ChattPhoto image) {
        rightMessageText.setVisibility(View.GONE);
        rightFileLayout.setVisibility(View.GONE);
        rightImageLayout.setVisibility(View.VISIBLE);
        rightVideoPlayIcon.setVisibility(View.INVISIBLE);
        int[] imageSize = calcImageSize(image.width, image.height);
        ViewGroup.LayoutParams params = rightPhotoImage.getLayoutParams();
        params.width = imageSize[0];
        params.height = imageSize[1];
        rightPhotoImage.setLayoutParams(params);
        // load image
        ImageLoader.loadImage(reqManager, image.getEmail(), rightPhotoImage);
    }

    /**
     * Videos reuse the photo layout and ImageView, with the play icon shown and the thumbnail URL
     * loaded. The size comes from the video's own width and height.
     */
    public void bindLeftVideo(RequestManager reqManager, ChatVideo video) {
        leftMessageText.setVisibility(View.GONE);
        leftFileLayout.setVisibility(View.GONE);
        leftImageLayout.setVisibility(View.VISIBLE);
        leftVideoPlayIcon.setVisibility(View.VISIBLE);
        int[] imageSize = calcImageSize(video.width, video.height);
        ViewGroup.LayoutParams params = leftPhotoImage.getLayoutParams();
        params.width = imageSize[0];
        params.height = imageSize[1];
        leftPhotoImage.setLayoutParams(params);
        // load image
        ImageLoader.loadImage(reqManager, video.getThumbUrl(), leftPhotoImage);
    }

    /**
     * Outgoing counterpart of bindLeftVideo, using the right photo view and play icon.
     */
    public void bindRightVideo(RequestManager reqManager, ChatVideo video) {
        rightMessageText.setVisibility(View.GONE);
        rightFileLayout.setVisibility(View.GONE);
        rightImageLayout.setVisibility(View.VISIBLE);
        rightVideoPlayIcon.setVisibility(View.VISIBLE);
        int[] imageSize = calcImageSize(video.width, video.height);
        ViewGroup.LayoutParams params = rightPhotoImage.getLayoutParams();
        params.width = imageSize[0];
        params.height = imageSize[1];
        rightPhotoImage.setLayoutParams(params);
        // load image
        ImageLoader.loadImage(reqManager, video.getThumbUrl(), rightPhotoImage);
    }

    /**
     * Has two modes. Without preview text, it shows the file name and formatted size, with a
     * download icon and 12dp right padding until a local copy exists. With preview text, it shows
     * the preview, a divider and a fixed view-all label instead of the size.
     */
    public void bindLeftFile(ChattFile file) {
        leftMessageText.setVisibility(View.GONE);
        leftImageLayout.setVisibility(View.GONE);
        leftFileLayout.setVisibility(View.VISIBLE);

        if (!file.hasPreviewText()) {
            leftFilePreviewText.setVisibility(View.GONE);
            leftFilePreviewLine.setVisibility(View.GONE);
            leftFileSizeText.setVisibility(View.VISIBLE);
            leftFileNameText.setText(file.fileName);
            leftFileSizeText.setText(FileLoader.formatFileSize(file.fileSize));

            if (file.hasLocalFile()) {
                // Padding is reset to zero here because a recycled row may still carry the 12dp
                // padding from the download case.
                leftFileSizeText.setPadding(0, 0, 0, 0);
                leftFileNameText.setPadding(0, 0, 0, 0);
                leftFileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
                leftFileInd.setVisibility(View.VISIBLE);
            } else {
                leftFileNameText.setPadding(0, 0, DisplayUtil.dpToPx(12.0F), 0);
                leftFileSizeText.setPadding(0, 0, DisplayUtil.dpToPx(12.0F), 0);
                leftFileIcon.setBackgroundResource(DrawableIds.attach_ic_download);
                // Without a local copy, the download icon is shown and the indicator is removed
                // with GONE.
                leftFileInd.setVisibility(View.GONE);
            }
        } else {
            leftFilePreviewText.setVisibility(View.VISIBLE);
            leftFilePreviewLine.setVisibility(View.VISIBLE);
            leftFileSizeText.setVisibility(View.GONE);
            // In preview mode the name slot shows a string resource instead of the file name.
            leftFileNameText.setText(StringResourceIds.chatt_preview_view_all);
            leftFileSizeText.setPadding(0, 0, 0, 0);
            leftFileNameText.setPadding(0, 0, 0, 0);
            leftFileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
            leftFileInd.setVisibility(View.VISIBLE);
        }
        // Preview text is set in both modes, even when its view is hidden.
        leftFilePreviewText.setText(file.previewText);
    }

    /**
     * Same layout rules as bindLeftFile, applied to the outgoing bubble's views.
     */
    public void bindRightFile(ChattFile file) {
        rightMessageText.setVisibility(View.GONE);
        rightImageLayout.setVisibility(View.GONE);
        rightFileLayout.setVisibility(View.VISIBLE);

        if (!file.hasPreviewText()) {
            rightFilePreviewText.setVisibility(View.GONE);
            rightFilePreviewLine.setVisibility(View.GONE);
            rightFileSizeText.setVisibility(View.VISIBLE);
            rightFileNameText.setText(file.fileName);
            rightFileSizeText.setText(FileLoader.formatFileSize(file.fileSize));

            if (file.hasLocalFile()) {
                rightFileSizeText.setPadding(0, 0, 0, 0);
                rightFileNameText.setPadding(0, 0, 0, 0);
                rightFileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
                rightFileInd.setVisibility(View.VISIBLE);
            } else {
                rightFileNameText.setPadding(0, 0, DisplayUtil.dpToPx(12.0F), 0);
                rightFileSizeText.setPadding(0, 0, DisplayUtil.dpToPx(12.0F), 0);
                rightFileIcon.setBackgroundResource(DrawableIds.attach_ic_download);
                rightFileInd.setVisibility(View.GONE);
            }
        } else {
            rightFilePreviewText.setVisibility(View.VISIBLE);
            rightFilePreviewLine.setVisibility(View.VISIBLE);
            rightFileSizeText.setVisibility(View.GONE);
            rightFileNameText.setText(StringResourceIds.chatt_preview_view_all);
            rightFileSizeText.setPadding(0, 0, 0, 0);
            rightFileNameText.setPadding(0, 0, 0, 0);
            rightFileIcon.setBackgroundResource(DrawableIds.attach_ic_file);
            rightFileInd.setVisibility(View.VISIBLE);
        }
        rightFilePreviewText.setText(file.previewText);
    }

    // true when the right image layout is shown, false for the right file layout
    private boolean isRightSide() {
        return (rightImageLayout.getVisibility() == View.VISIBLE);
    }

    // for right side only
    public void setUploadProgressVisibility(int visibility) {
        // Uses the image spinner when the right image layout is visible and the file spinner
        // otherwise, so call it after the right-side bind that matches the message.
        if (isRightSide()) {
            imageUploadProgress.setVisibility(visibility);
        } else {
            fileUploadProgress.setVisibility(visibility);
        }
    }

    /**
     * Only msgState 3 shows the spinner of the matching kind, filled with the progress stored on
     * the attachment. Any other state hides that spinner with GONE. The value shown always comes
     * from chatt.getProgress().
     */
    private void updateUploadProgress(ChattAttachment chatt, int progress) {
        if (!(chatt instanceof ChattAttachment)) {
            AppLogger.e("ChattActivity", "showUploadProgress - chatt is not ChattUpload");
        } else if (chatt.msgState == 3) {
            if (isRightSide()) {
                // Visibility is set only when it changes, so repeated updates during an upload
                // only touch the progress value.
                if (imageUploadProgress.getVisibility() != View.VISIBLE) {
                    imageUploadProgress.setVisibility(View.VISIBLE);
                }
                imageUploadProgress.setProgress(chatt.getProgress());
            } else {
                if (fileUploadProgress.getVisibility() != View.VISIBLE) {
                    fileUploadProgress.setVisibility(View.VISIBLE);
                }
                fileUploadProgress.setProgress(chatt.getProgress());
            }
        } else {
            if (isRightSide()) {
                imageUploadProgress.setVisibility(View.GONE);
            } else {
                fileUploadProgress.setVisibility(View.GONE);
            }
        }
    }

    // right side only
    void refreshUploadProgress(ChattAttachment chatt) {
        // Redraws from the progress already stored on the attachment, without changing it.
        updateUploadProgress(chatt, chatt.getProgress());
    }

    public void setUploadProgress(int progress) {
        // The bound message must be a ChattAttachment, or this cast throws ClassCastException.
        // Storing the value first is what lets updateUploadProgress show it, since that method
        // reads getProgress().
        ChattAttachment chatt = (ChattAttachment) message;
        chatt.setProgress(progress);
        updateUploadProgress(chatt, progress);
    }

    // right side only
    public void updateSendState(ChattMessage message) {
        // States 0, 3 and 4 show the state icon, 1 hides both views, and 2 and 5 show the
        // fail-send button. Any other value leaves both views as they were.
        switch (message.msgState) {
            case 0:
            case 3:
            case 4:
                failSendButton.setVisibility(View.INVISIBLE);
                sendStateImage.setVisibility(View.VISIBLE);
                break;
            case 1:
                failSendButton.setVisibility(View.INVISIBLE);
                sendStateImage.setVisibility(View.INVISIBLE);
                break;
            case 2:
            case 5:
                failSendButton.setVisibility(View.VISIBLE);
                sendStateImage.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

}
