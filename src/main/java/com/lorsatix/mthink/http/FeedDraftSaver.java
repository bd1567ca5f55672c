/*
 * Builds an editable copy of an existing feed post, so the post can be changed, have its
 * attachments uploaded and be written back to its content-provider row. The constructor copies the
 * source post's identity and counters and stamps the current user as sender. It also finds the
 * highest attachment sequence in use. uploadAttachments registers every image, file and place in a
 * map keyed by fileSeq and starts an upload for each; callers then take entries out with
 * removeUpload as uploads complete. saveDraft merges in source attachments whose fileId is not
 * among the uploaded keys and writes text, recipients, attachments and hash tags to the row.
 */
package com.lorsatix.mthink.http;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Feed;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedDraftSaver extends Feed {

    /**
     * Fresh id made for this instance and passed with every upload request it starts.
     */
    public final String deviceId;

    /**
     * Post this copy was made from; saveDraft reads its attachments again when merging.
     */
    public final Feed source;

    /**
     * Attachments with an upload in progress, keyed by boxed fileSeq; rebuilt by each
     * uploadAttachments call.
     */
    private ConcurrentHashMap uploadsById;

    /**
     * Highest fileSeq among the source's images, files and place, or 0 when the source has no
     * attachments.
     */
    public int maxSequence;
    /**
     * fileIds recorded by addUploadedKey; saveDraft skips source attachments whose fileId appears
     * here.
     */
    private ArrayList uploadedKeys;

    /**
     * Recipient ids split by type, kept in step with recipients by setRecipients.
     */
    ArrayList userRecipientIds;
    ArrayList groupRecipientIds;

    public FeedDraftSaver(Feed source) {
        super();

        this.maxSequence = 0;
        this.uploadsById = new ConcurrentHashMap();
        this.userRecipientIds = new ArrayList();
        this.groupRecipientIds = new ArrayList();
        this.uploadedKeys = new ArrayList();
        this.deviceId = TextFormatter.generateId();
        this.source = source;
        this.senderId = DeviceInfo.getUserId();
        this.sourceTag = DeviceInfo.getUserNickname();
        this.sourceId = DeviceInfo.getUserAvatarUrl();
        // Unlike FeedUploadState, which starts at state 1, an edit copy starts at state 0 with
        // priority 0 and updateDate set to now.
        this.state = 0;
        this.rowId = source.rowId;
        this.feedId = source.feedId;
        this.feedType = source.feedType;
        this.contentType = source.contentType;
        this.bookmark = source.bookmark;
        this.read = source.read;
        this.likes = source.likes;
        this.comments = source.comments;
        this.createDate = source.createDate;
        this.updateDate = System.currentTimeMillis();
        this.priority = 0;

        // check max sequence
        if (source.hasImages()) {
            for (TTTalkContent.FeedAttachImage image_item : (List<TTTalkContent.FeedAttachImage>) this.source.getImages()) {
                if (this.maxSequence < image_item.fileSeq)
                    this.maxSequence = image_item.fileSeq;
            }
        }
        if (source.hasFiles()) {
            for (TTTalkContent.FeedAttachFile file_item : (List<TTTalkContent.FeedAttachFile>) this.source.getFiles()) {
                if (this.maxSequence < file_item.fileSeq)
                    this.maxSequence = file_item.fileSeq;
            }
        }
        if (source.hasPlace()) {
            TTTalkContent.FeedAttachPlace place_item = source.getPlace();
            if (this.maxSequence < place_item.fileSeq)
                this.maxSequence = place_item.fileSeq;
        }
    }

    /**
     * Replaces all three recipient lists: type 0 ids go to userRecipientIds, any other type to
     * groupRecipientIds, and every entry is also kept in recipients. An empty array leaves all
     * three empty.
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

    public boolean isAttachmentUnsaved(TTTalkContent.FeedAttachment attachment) {
        // A null attachment counts as saved; otherwise a null or empty fileId means it has no
        // server copy yet.
        return attachment != null && (attachment.fileId == null || TextUtils.isEmpty(attachment.fileId));
    }

    public boolean hasUploadedKeys() {
        return !this.uploadedKeys.isEmpty();
    }

    public void addUploadedKey(String key) {
        this.uploadedKeys.add(key);
    }

    public ArrayList getUploadedKeys() {
        return this.uploadedKeys;
    }

    public boolean isUploadsEmpty() {
        return this.uploadsById.isEmpty();
    }

    public TTTalkContent.FeedAttachUpload removeUpload(int fileSeq) {
        return (TTTalkContent.FeedAttachUpload) this.uploadsById.remove(fileSeq);
    }

    public void uploadAttachments(Context context, String udid, ProgressCallback progress) {
        // Clearing first means a repeated call registers only the attachments present now.
        this.uploadsById.clear();

        // get images
        for (TTTalkContent.FeedAttachUpload item : getImages()) {
            // Entries are keyed by fileSeq, so two attachments sharing a sequence keep only the
            // later one in the map, though both still get an uploader.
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

    /**
     * Works only on a post that already has a stored row; otherwise it throws
     * UnsupportedOperationException rather than returning false.
     */
    public boolean saveDraft(Context context) {
        if (isSaved()) {
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("message", message);
                values.put("sumuptext", sumupText);
                values.put("event_start", eventStart);
                values.put("event_end", eventEnd);
                values.put("event_start_date", eventStartDate);
                values.put("event_end_date", eventEndDate);
                values.put("event_repeat", eventRepeat);
                values.put("event_allday", eventAllDay);
                values.put("update_date", updateDate);

                // converts types
                JSONArray json_array = new JSONArray();
                // Each recipient writes itself into a fresh JSONObject, and the array is stored as
                // text in the recipients column.
                for (TTTalkContent.FeedRecipient r : (ArrayList<TTTalkContent.FeedRecipient>) recipients) {
                    JSONObject json = new JSONObject();
                    r.toJson(json);
                    json_array.put(json);
                }
                values.put("recipients", json_array.toString());

                if (source.hasFiles()) {
                    List file_items = source.getFiles();
                    // Walking from the last item to the first and inserting each at index 0 keeps
                    // source order: files A and B are inserted as B, then A, giving A, B at the
                    // front.
                    for (int i = file_items.size() - 1; i >= 0; i--) {
                        TTTalkContent.FeedAttachFile attachFile = (TTTalkContent.FeedAttachFile) file_items.get(i);
                        if (!this.uploadedKeys.contains(attachFile.fileId)) {
                            insertFile(0, attachFile);
                        }
                    }
                }
                if (source.hasImages()) {
                    List image_items = source.getImages();
                    for (int i = image_items.size() - 1; i >= 0; i--) {
                        TTTalkContent.FeedAttachImage imageItem = (TTTalkContent.FeedAttachImage) image_items.get(i);
                        if (!this.uploadedKeys.contains(imageItem.fileId)) {
                            insertImage(0, imageItem);
                        }
                    }
                }
                if (source.hasPlace()) {
                    TTTalkContent.FeedAttachPlace placeItem = source.getPlace();
                    // The source place replaces this copy's place unless its fileId is among the
                    // uploaded keys.
                    if (!this.uploadedKeys.contains(placeItem.fileId)) {
                        setPlace(placeItem);
                    }
                }

                // converts types
                json_array = new JSONArray();
                if (hasFiles()) {
                    for (TTTalkContent.FeedAttachFile file_item : (List<TTTalkContent.FeedAttachFile>) getFiles())
                        json_array.put(file_item.toJson());
                }
                if (hasImages()) {
                    for (TTTalkContent.FeedAttachImage image_item : (List<TTTalkContent.FeedAttachImage>) getImages())
                        json_array.put(image_item.toJson());
                }
                if (hasPlace()) {
                    json_array.put(getPlace().toJson());
                }
                values.put("attachments", json_array.toString());

                String hash_tags = joinHashTags();
                // The hash_tags key is only added when non-empty, so an update with no tags leaves
                // the stored column as it was.
                if (!TextUtils.isEmpty(hash_tags)) {
                    values.put("hash_tags", hash_tags);
                }

                resolver.update(getUri(), values, null, null);
                return true;
            } catch (Exception e) {
                AppLogger.exception("ServerAPIs", "save - Exception=" + e.getMessage(), e);
                return false;
            }
        }
        throw new UnsupportedOperationException();
    }
}
