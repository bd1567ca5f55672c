/*
 * Copies a feed comment so its attached image can be uploaded with a fresh per-instance id,
 * keeping the comment's ids, sender, content and state and setting updateDate to now.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent;

public class FeedImageTask extends FeedComment {

    public final FeedComment post;

    public final String deviceId;

    public FeedImageTask(FeedComment post) {
        super();

        this.post = post;
        final long now = System.currentTimeMillis();
        this.deviceId = TextFormatter.generateId();

        this.rowId = post.rowId;
        this.feedId = post.feedId;
        this.commentId = post.commentId;
        this.senderId = post.senderId;
        this.regUserName = post.regUserName;
        this.extraInfo = post.extraInfo;
        this.content = post.content;
        this.state = post.state;
        this.updateDate = now;
    }

    public void uploadAttachments(Context context, String udid, ProgressCallback progress) {
        TTTalkContent.FeedAttachImage imageItem = getAttachImage();
        if (imageItem != null) {
            // A comment carries at most one image, so the upload always uses sequence 0; the
            // returned task is kept on the image so its progress can be followed. Nothing happens
            // when there is no image.
            MultipartTask task = ServerAPIs.requestFeedImageUpload(context, 0, udid, this.deviceId, imageItem, progress);
            imageItem.fileSeq = 0;
            imageItem.uploader = task;
        }
    }
}
