/*
 * Holds a new feed post being sent, together with the bookkeeping its upload needs. Both
 * constructors stamp the current user as sender, a fresh deviceId, state 1 and the current time.
 * The draft constructor first copies the draft, then overwrites those fields and derives the
 * recipient id lists from the copied recipients. uploadAttachments fills uploadsById keyed by
 * fileSeq and starts one upload per image, file and place; getUpload and removeUpload look entries
 * up by that sequence, and isUploadsEmpty turns true once every registered entry has been removed.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FeedUploadState extends Feed {

    /**
     * Fresh id made for each instance and sent with every upload request it starts.
     */
    public final String deviceId;

    /**
     * Attachments with an upload in progress, keyed by boxed fileSeq; empty until
     * uploadAttachments runs.
     */
    protected ConcurrentHashMap uploadsById;

    /**
     * Recipient ids split by type: 0 means a user, any other value a group.
     */
    protected ArrayList userRecipientIds;
    protected ArrayList groupRecipientIds;

    /**
     * Upload progress shown on the list row while the post is being sent, as reported to the
     * post listeners. Kept in memory only.
     */
    public int progress;

    public FeedUploadState() {
        super();

        uploadsById = new ConcurrentHashMap();
        userRecipientIds = new ArrayList();
        groupRecipientIds = new ArrayList();

        long now = System.currentTimeMillis();
        this.deviceId = TextFormatter.generateId();
        this.senderId = DeviceInfo.getUserId();
        this.sourceTag = DeviceInfo.getUserNickname();
        this.sourceId = DeviceInfo.getUserAvatarUrl();
        this.state = 1;
        this.feedType = 0;
        this.contentType = 0;
        this.bookmark = false;
        this.read = false;
        this.likes = 0;
        this.comments = 0;
        this.createDate = now;
        this.updateDate = now;
    }

    public FeedUploadState(Feed draft, String key) {
        super();

        uploadsById = new ConcurrentHashMap();
        userRecipientIds = new ArrayList();
        groupRecipientIds = new ArrayList();

        // copyFrom runs first so the lines below override the draft's sender, counters, dates and
        // state; the draft's recipients and attachments are kept.
        copyFrom(draft);
        long now = System.currentTimeMillis();
        this.deviceId = TextFormatter.generateId();
        this.senderId = DeviceInfo.getUserId();
        this.sourceTag = DeviceInfo.getUserNickname();
        this.sourceId = DeviceInfo.getUserAvatarUrl();
        this.state = 1;
        this.feedType = 0;
        this.contentType = 0;
        this.bookmark = false;
        this.read = false;
        this.likes = 0;
        this.comments = 0;
        this.createDate = now;
        this.updateDate = now;
        // The key passed in replaces the draft's message text.
        this.message = key;

        // The id lists start empty, so they are filled here from the recipients copied out of the
        // draft.
        for (TTTalkContent.FeedRecipient recipient : (ArrayList<TTTalkContent.FeedRecipient>) this.recipients) {
            if (recipient.recipientType == 0)
                userRecipientIds.add(recipient.recipientId);
            else
                groupRecipientIds.add(recipient.recipientId);
        }
    }

    /**
     * Clears and rebuilds all three lists, so repeated calls replace earlier recipients instead of
     * adding to them.
     */
    public void setRecipients(TTTalkContent.FeedRecipient[] recipients) {
        this.recipients.clear();
        this.userRecipientIds.clear();
        this.groupRecipientIds.clear();
        for (TTTalkContent.FeedRecipient r : recipients) {
            if (r.recipientType == 0)
                this.userRecipientIds.add(r.recipientId);
            else
                this.groupRecipientIds.add(r.recipientId);
            this.recipients.add(r);
        }
    }

    public ArrayList getUserRecipientIds() {
        return this.userRecipientIds;
    }

    public ArrayList getGroupRecipientIds() {
        return this.groupRecipientIds;
    }

    public boolean isUploadsEmpty() {
        return this.uploadsById.isEmpty();
    }

    public TTTalkContent.FeedAttachUpload getUpload(int fileSeq) {
        return (TTTalkContent.FeedAttachUpload) this.uploadsById.get(fileSeq);
    }

    public TTTalkContent.FeedAttachUpload removeUpload(int fileSeq) {
        return (TTTalkContent.FeedAttachUpload) this.uploadsById.remove(fileSeq);
    }

    public void uploadAttachments(Context context, String udid, ProgressCallback progress) {
        // Clearing first means only the attachments present at this call are tracked.
        this.uploadsById.clear();

        // get images
        for (TTTalkContent.FeedAttachUpload item : getImages()) {
            // Keyed by fileSeq, so two attachments with the same sequence leave only the later one
            // in the map.
            this.uploadsById.put(item.fileSeq, item);

            // Content type 30 marks a video among the images and selects the video upload request.
            if (item.getContentType() == 30)
                item.uploader = ServerAPIs.requestFeedVideoUpload(context, item.fileSeq, udid, this.deviceId, (TTTalkContent.FeedAttachVideo) item, progress);
            else
                item.uploader = ServerAPIs.requestFeedImageUpload(context, item.fileSeq, udid, this.deviceId, (TTTalkContent.FeedAttachImage) item, progress);
        }

        // get files
        for (TTTalkContent.FeedAttachUpload item : getFiles()) {
            this.uploadsById.put(item.fileSeq, item);
            item.uploader = ServerAPIs.requestFeedFileUpload(context, item.fileSeq, udid, this.deviceId, (TTTalkContent.FeedAttachFile) item, progress);
        }

        // get places
        if (hasPlace()) {
            TTTalkContent.FeedAttachUpload place = getPlace();
            this.uploadsById.put(place.fileSeq, place);
            place.uploader = ServerAPIs.requestFeedPlaceUpload(context, place.fileSeq, udid, this.deviceId, (TTTalkContent.FeedAttachPlace) place, progress);
        }
    }

}
