/*
 * Represents a file message whose content is a JSON object holding a name, a size, optional
 * preview text, a local path and a remote URL. parseContent fills the fields from stored or
 * received JSON, and toLocalJson and toRemoteJson write them back, with only the local form
 * carrying the device path. startTransfer hands the message to ServerAPIs for upload and keeps the
 * returned task. setLocalFilePath rewrites the stored content once the row exists.
 */
package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.http.MultipartTask;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChattFile
        extends ChattAttachment {

    public String fileName;
    public long fileSize;
    public String localFilePath;
    public String remoteUrl;
    public String previewText;
    /**
     * Set by startTransfer; null until an upload has been requested.
     */
    public MultipartTask transferTask = null;

    @Override
    public String getLocalPath() {
        return localFilePath;
    }

    @Override
    public void startTransfer(Context context, int taskId, String cookie, ProgressCallback callback) {
        transferTask = ServerAPIs.requestChattFileUpload(context, taskId, cookie, this, callback);
    }

    /**
     * While the message is unsaved, only the field changes. Once it is saved, the whole content
     * column is rewritten from toLocalJson so the new path is kept on reload. A JSONException from
     * serialising reaches the caller after the field has already changed.
     */
    public void setLocalFilePath(String localFilePath) throws JSONException {
        this.localFilePath = localFilePath;
        if (isSaved()) {
            ContentValues values = new ContentValues();
            values.put("content", toLocalJson());
            update2(TTTalkApplication.instance, values);
        }
    }

    @Override
    public void deleteCache() {
        // Only files that carry preview text are deleted here; if the immediate delete fails, the
        // file is queued for removal when the virtual machine exits.
        if (!TextUtils.isEmpty(previewText) && !TextUtils.isEmpty(localFilePath)) {
            File file = FileLoader.getFileFromPath(localFilePath);
            if (file.exists()) {
                if (AppLogger.debugEnabled) {
                    AppLogger.logDebug("MTHINK", "deleteCache - [CHAT] text preview file=" + localFilePath);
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
            // A malformed string throws here, before any field is assigned, so the message keeps
            // its previous values and only the error is logged.
            JSONObject object = new JSONObject(content);
            this.fileName = object.optString("file_name");
            this.fileSize = object.optLong("file_size", 0);
            // The isNull check keeps a JSON null from being read as the text "null".
            if (object.has("preview_text") == true && !object.isNull("preview_text"))
                this.previewText = object.optString("preview_text");
            if (object.has("local_file_path") == true)
                this.localFilePath = object.optString("local_file_path");
            if (object.has("remote_path_url") == true)
                this.remoteUrl = object.optString("remote_path_url");
        } catch (Exception e) {
            AppLogger.logError("MTHINK", "setContent - ChattFile Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public String toLocalJson()
            throws JSONException {
        JSONObject object = new JSONObject();
        if (!TextUtils.isEmpty("local_file_path"))
            object.put("local_file_path", this.localFilePath);
        object.put("remote_path_url", this.remoteUrl);
        object.put("file_name", this.fileName);
        object.put("file_size", this.fileSize);
        if (!TextUtils.isEmpty(this.previewText))
            object.put("preview_text", this.previewText);
        return object.toString();
    }

    @Override
    public String toRemoteJson()
            throws JSONException {
        // Same fields as toLocalJson minus the local file path, which is a path on this device.
        JSONObject object = new JSONObject();
        object.put("remote_path_url", this.remoteUrl);
        object.put("file_name", this.fileName);
        object.put("file_size", this.fileSize);
        if (!TextUtils.isEmpty(this.previewText))
            object.put("preview_text", this.previewText);
        return object.toString();
    }

    @Override
    public String getSummary() {
        // Preview text, when present, is shown instead of the generic localized file label.
        if (!TextUtils.isEmpty(this.previewText))
            return this.previewText;
        return TTTalkApplication.instance.getResources().getString(StringResourceIds.chatt_zoon_summary_file);
    }

    public boolean hasPreviewText() {
        return !TextUtils.isEmpty(this.previewText);
    }

    public boolean hasLocalFile() {
        if (!TextUtils.isEmpty(this.localFilePath)) {
            File file = FileLoader.getFileFromPath(this.localFilePath);
            return file.exists();
        }
        return false;
    }

    public String getRemoteUrl() {
        return ServerAPIs.absoluteUrl(remoteUrl);
    }

    public String getFileUri() {
        return this.localFilePath.startsWith("file:///") ? this.localFilePath : "file:///" + this.localFilePath;
    }
}
