/*
 * Represents a photo message whose JSON content holds the file name, the pixel size, a thumbnail
 * URL, a full-size URL and, on the device, a local cache path. Parsing and the two serialisers
 * follow the same pattern as ChattFile, with the local form adding the cache path. startTransfer
 * hands the photo to ServerAPIs for upload and keeps the task. The class also acts as a
 * ProfileSource, mapping message and photo fields onto that interface's accessors.
 */
package com.lorsatix.mthink.store;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.http.MultipartTask;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChattPhoto
        extends ChattAttachment
        implements ProfileSource {

    public String fileName;
    public String localCachePath;
    public String thumbUrl;
    public String remoteUrl;

    public int width;
    public int height;

    /**
     * Set by startTransfer; null until an upload has been requested.
     */
    public MultipartTask transferTask = null;

    @Override
    public String getLocalPath() {
        return localCachePath;
    }

    @Override
    public void startTransfer(Context context, int taskId, String cookie, ProgressCallback callback) {
        transferTask = ServerAPIs.requestChattPhotoUpload(context, taskId, cookie, this, callback);
    }

    /**
     * Removes the cached image file if it exists; when the immediate delete fails, deletion is
     * deferred until the virtual machine exits.
     */
    @Override
    public void deleteCache() {
        if (!TextUtils.isEmpty(localCachePath)) {
            File file = FileLoader.getFileFromPath(localCachePath);
            if (file.exists()) {
                if (AppLogger.debugEnabled) {
                    AppLogger.logDebug("MTHINK", "deleteCache - [CHAT] photo path=" + localCachePath);
                }
                if (!file.delete()) {
                    file.deleteOnExit();
                }
            }
        }
    }

    @Override
    public void parseContent(String content) {
        try {
            // Malformed JSON is ignored without logging and leaves all fields unchanged; a missing
            // width or height reads as 0 and a missing file_name as an empty string.
            JSONObject object = new JSONObject(content);
            this.width = object.optInt("width", 0);
            this.height = object.optInt("height", 0);
            this.fileName = object.optString("file_name");
            if (object.has("local_cache_path") == true)
                this.localCachePath = object.optString("local_cache_path");
            if (object.has("remote_thumb_url") == true)
                this.thumbUrl = object.optString("remote_thumb_url");
            if (object.has("remote_path_url") == true)
                this.remoteUrl = object.optString("remote_path_url");
        } catch (Exception e) { }
    }

    @Override
    public String toLocalJson() throws JSONException {
        JSONObject object = new JSONObject();
        // The cache path is written only when set, so a photo not yet cached locally stores no
        // local_cache_path key.
        if (!TextUtils.isEmpty(localCachePath))
            object.put("local_cache_path", this.localCachePath);
        object.put("remote_thumb_url", this.thumbUrl);
        object.put("remote_path_url", this.remoteUrl);
        object.put("file_name", this.fileName);
        object.put("width", this.width);
        object.put("height", this.height);
        return object.toString();
    }

    @Override
    public String toRemoteJson() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("remote_thumb_url", this.thumbUrl);
        object.put("remote_path_url", this.remoteUrl);
        object.put("file_name", this.fileName);
        object.put("width", this.width);
        object.put("height", this.height);
        return object.toString();
    }

    @Override
    public String getSummary() {
        return TTTalkApplication.instance.getResources().getString(StringResourceIds.chatt_zoon_summary_photo);
    }

    /**
     * True only when a path is set and the file is still on disk; a path whose file was deleted
     * gives false.
     */
    public boolean hasLocalCache() {
        if (!TextUtils.isEmpty(this.localCachePath)) {
            File file = FileLoader.getFileFromPath(this.localCachePath);
            return file.exists();
        }
        return false;
    }


    // Implement ProfileSource interface

    @Override
    public long getId() {
        // The ProfileSource accessors return message fields: msgTime as id, senderName as name,
        // fileName as phone, senderAvatarUrl as department and senderId as photo URL.
        return this.msgTime;
    }

    @Override
    public String getName() {
        return this.senderName;
    }

    @Override
    public String getPhone() {
        return this.fileName;
    }

    @Override
    public String getDepartment() {
        return this.senderAvatarUrl;
    }

    @Override
    public String getPhotoUrl() {
        return this.senderId;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public String getEmail() {
        return this.hasLocalCache() ? this.localCachePath.startsWith("file:///") ? this.localCachePath : "file:///" + this.localCachePath
                : ServerAPIs.absoluteUrl(this.remoteUrl);
    }
}
