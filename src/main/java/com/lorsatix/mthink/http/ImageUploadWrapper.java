/*
 * Copies an existing group's id, type, change type and name so an image can be uploaded for it
 * under a fresh per-instance id, holding tags and an optional image alongside.
 */
package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.Group;

public class ImageUploadWrapper extends Group {

    private FileImage image;

    private String[] tags;

    public final String deviceId;

    public final Group source;

    public ImageUploadWrapper(Context context, Group group) {
        super();

        this.image = null;
        this.tags = new String[0];
        this.deviceId = TextFormatter.generateId();
        this.rowId = group.rowId;
        this.groupId = group.groupId;
        this.groupType = group.groupType;
        this.changeType = group.changeType;
        this.groupName = group.groupName;
        this.source = group;
    }

    public boolean hasImage() {
        return this.image != null;
    }

    public void setImage(FileImage image) {
        this.image = image;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getTags() {
        return this.tags;
    }

    public boolean uploadImage(Context context, String udid, FileImage image, ProgressCallback progress) {
        // Unlike setImage, this does not store the image, so hasImage stays as it was; it returns
        // false only for a null image.
        if (image != null) {
            ServerAPIs.requestFileImageUpload(context, 0, udid, this.deviceId, image, progress);
            return true;
        }
        return false;
    }
}
