/*
 * Holds the metadata and file locations for one video chat attachment. parseContent fills the
 * fields from a JSON string, and the two JSON writers turn them back into strings: toLocalJson
 * also writes the device paths, while toRemoteJson writes only the server URLs and the metadata.
 * getVideoUrl and getThumbUrl prefer a file that exists on the device and fall back to the server
 * path. startTransfer begins an upload and keeps the returned task in transfer.
 */
package com.lorsatix.mthink.store;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.http.MultipartTask;
import com.lorsatix.mthink.http.ProgressCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatVideo extends ChattAttachment {
	public String fileName;
	public long fileSize;
	public int width;
	public int height;
	public String localThumbPath;
	public String localVideoPath;
	public String remoteThumbUrl;
	public String remotePathUrl;
	/**
	 * Stays null until startTransfer runs, and each later call replaces the previous task.
	 */
	public MultipartTask transfer = null;
	
	public ChatVideo() {
		super();
	}

	@Override
	public String getLocalPath() {
		return localVideoPath;
	}

	@Override
	public void startTransfer(Context context, int serviceId, String srcPath, ProgressCallback cb) {
		// Passes this attachment along with the callback, and stores the task that comes back.
		transfer = ServerAPIs.requestChattVideoUpload(context, serviceId, srcPath, this, cb);
	}
	
	@Override
	public void deleteCache() {
		// Only the thumbnail is removed here; the file at localVideoPath is left on disk.
		if (!TextUtils.isEmpty(localThumbPath)) {
			File file = new File(localThumbPath);
			if (file.exists()) {
				if (AppLogger.enabled) AppLogger.debug("MTHINK", "deleteCache - [CHAT] video thumbpath=" + localThumbPath);
				// If the immediate delete fails, deleteOnExit asks the JVM to remove the file when
				// it shuts down.
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}
		}
	}
	
	@Override
	public void parseContent(String content) {
		try {
			JSONObject json = new JSONObject(content);
			// A missing key gives "" for the name and 0 for the size and dimensions, so these four
			// fields are always overwritten.
			fileName = json.optString("file_name");
			fileSize = json.optLong("file_size", 0L);
			width = json.optInt("width", 0);
			height = json.optInt("height", 0);
			
			// The path and URL fields are guarded by has(), so an absent key keeps whatever value
			// the field already held.
			if (json.has("local_thumb_path")) {
				localThumbPath = json.optString("local_thumb_path");
			}
			if (json.has("local_video_path")) {
				localVideoPath = json.optString("local_video_path");
			}
			if (json.has("remote_thumb_url")) {
				remoteThumbUrl = json.optString("remote_thumb_url");
			}
			if (json.has("remote_path_url")) {
				remotePathUrl = json.optString("remote_path_url");
			}
		} catch (Exception e) {  
			AppLogger.error("MTHINK", "setContent - ChattViode Exception=" + e.getMessage(), e);
		}
	}
	
	@Override
	public String getSummary() {
		Resources res = TTTalkApplication.context.getResources();
		return res.getString(StringResourceIds.chatt_zoon_summary_video); 
	}

	@Override
	public String toLocalJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		// Empty local paths are left out, so parsing this JSON back leaves those fields untouched.
		if (!TextUtils.isEmpty(localThumbPath)) {
			json.put("local_thumb_path", localThumbPath);
		}
		if (!TextUtils.isEmpty(localVideoPath)) {
			json.put("local_video_path", localVideoPath);
		}
		json.put("remote_thumb_url", remoteThumbUrl);
		json.put("remote_path_url", remotePathUrl);
		
		json.put("file_name", fileName);
		json.put("file_size", fileSize);
		json.put("width", width);
		json.put("height", height);
		return json.toString();
	}

	@Override
	public String toRemoteJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		json.put("remote_thumb_url", remoteThumbUrl);
		json.put("remote_path_url", remotePathUrl);
		
		json.put("file_name", fileName);
		json.put("file_size", fileSize);
		json.put("width", width);
		json.put("height", height);
		return json.toString();
	}

	public boolean hasLocalVideo() {
		// Returns true only when the path is non-empty and the file it names currently exists.
		if (!TextUtils.isEmpty(localVideoPath)) {
			File file = FileLoader.getFileFromPath(localVideoPath);
			return file.exists();
		} else {
			return false;
		}
	}
	
	public boolean hasLocalThumb() {
		if (!TextUtils.isEmpty(localThumbPath)) {
			File file = new File(localThumbPath);
			return file.exists();
		} else {
			return false;
		}
	}

	public String getVideoUrl() {
		String videoUrl;
		if (hasLocalVideo()) {
			videoUrl = localVideoPath;
			if (!videoUrl.startsWith(ContentResolver.SCHEME_FILE + ":///")) {
				videoUrl = ContentResolver.SCHEME_FILE + ":///" + localVideoPath;
			}
		} else {
			// Used when the local path is empty or the file is gone; the relative server path is
			// resolved through ServerAPIs.absoluteUrl.
			videoUrl = ServerAPIs.absoluteUrl(remotePathUrl);
		}
		
		return videoUrl;
	}

	public String getThumbUrl() {
		String thumbUrl;
		if (hasLocalThumb()) {
			thumbUrl = localThumbPath;
			if (!thumbUrl.startsWith(ContentResolver.SCHEME_FILE + ":///")) {
				thumbUrl = ContentResolver.SCHEME_FILE + ":///" + localThumbPath;
			}
		} else {
			thumbUrl = ServerAPIs.absoluteUrl(remoteThumbUrl);
		}
		
		return thumbUrl;
	}

}
