package com.lorsatix.mthink.http;

import android.content.Context;

import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.store.FeedComment;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

public class FeedImageDraft extends FeedComment {

	public final String uniqueId;

	public FeedImageDraft() {
		long createdAt = System.currentTimeMillis();

		this.uniqueId = TextFormatter.generateUniqueId();

		this.userSecret = DeviceInfo.getUserSecret();
		this.nickname = DeviceInfo.getUserNickname();
		this.avatarUrl = DeviceInfo.getUserAvatarUrl();

		this.type = 1;
		this.createdAt = createdAt;
	}

	public FeedImageDraft(FeedComment source) {
		// copyFrom runs first, so the id, user fields, type and time set below overwrite the
		// copied values.
		copyFrom(source);
		long createdAt = System.currentTimeMillis();

		this.uniqueId = TextFormatter.generateUniqueId();

		this.userSecret = DeviceInfo.getUserSecret();
		this.nickname = DeviceInfo.getUserNickname();
		this.avatarUrl = DeviceInfo.getUserAvatarUrl();

		this.type = 1;
		this.createdAt = createdAt;
	}

	/**
	 * Does nothing without an image. The upload is keyed by uniqueId, and the image keeps its
	 * uploader so callers can reach it.
	 */
	public void upload(Context context, String url, ProgressCallback listener) {
		FeedAttachImage image = getImage();
		if (image != null) {
			MultipartTask uploader = ServerAPIs.startMultipartUpload(context, 0, url, this.uniqueId, image, listener);
			image.fileSeq = 0;
			image.uploader = uploader;
		}
	}

}
