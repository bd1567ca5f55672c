/*
 * A new image group (groupType 20) built from a local path, with tags and a fresh per-instance id
 * used for the upload request.
 */
package com.lorsatix.mthink.http;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.Group;

public class ImageUploadTask extends Group {

    public final String path;
    public final String deviceId;
    private String[] tags;
    private FileImage image;

    public ImageUploadTask(Context context, String path) {
        this.tags = new String[0];
        this.image = null;

        this.path = path;
        this.deviceId = TextFormatter.generateId();
        this.groupType = 20;
        this.changeType = 0;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public String[] getTags() {
        return this.tags;
    }

    public boolean hasImage() {
        return this.image != null;
    }

    public boolean uploadImage(Context context, String udid, FileImage image, ProgressCallback progress) {
        // The upload starts only when an image is given and the path is non-empty; the image is
        // then kept, so hasImage turns true, and the returned value reports whether the request
        // was made.
        if (image != null && !TextUtils.isEmpty(this.path)) {
            this.image = image;
            ServerAPIs.requestFileImageUpload(context, 0, udid, this.deviceId, image, progress);
            return true;
        }
        return false;
    }
}
