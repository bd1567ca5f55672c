/*
 * Builds a share post (feedType 2) from an existing feed. When the feed is itself a share, its
 * share record is reused; otherwise a share record is built from the feed's id, content type,
 * sender, source fields and creation date. The feed's text, event fields, attachments and hash
 * tags are then copied across, and the post is marked read.
 */
package com.lorsatix.mthink.http;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;

public class FeedSharePost extends FeedUploadState {

    public FeedSharePost() {
        super();
        this.feedType = 2;
    }

    public FeedSharePost(Feed feed) {
        this();

        if (feed.feedType == 2) {
            if (feed.hasShare())
                this.share = feed.getShare();
            else {
                // A share-type feed without a share record is only logged, leaving this post with
                // no share set.
                AppLogger.error("ServerAPIs", "FeedSharePost - NAVER GET HERE, Doesn't have FeedShare !!!!");
            }
        }
        else
            setShare(feed.feedId, feed.contentType, feed.senderId, feed.sourceTag, feed.sourceId, feed.createDate);

        this.read = true;
        this.contentType = feed.contentType;
        this.title = feed.title;
        this.message = feed.message;
        this.sumupText = feed.sumupText;
        this.eventStart = feed.eventStart;
        this.eventEnd = feed.eventEnd;
        this.eventStartDate = feed.eventStartDate;
        this.eventEndDate = feed.eventEndDate;
        this.eventRepeat = feed.eventRepeat;
        this.eventAllDay = feed.eventAllDay;
        // Files and images are appended to this post's own lists rather than replacing them.
        this.files.addAll(feed.getFiles());
        this.images.addAll(feed.getImages());
        this.place = feed.getPlace();
        this.setHashTags((String[]) feed.getHashTags().toArray(new String[feed.getHashTags().size()]));
    }

}
