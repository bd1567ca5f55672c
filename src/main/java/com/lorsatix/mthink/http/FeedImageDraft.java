/*
 * Builds a comment draft stamped with the current device user's id, nickname and avatar URL, a
 * newly generated unique id, type 1 and the current time. The copy constructor first copies
 * another comment and then overwrites those same fields. upload starts a multipart upload of the
 * attached image and keeps the returned task on the image so it can be tracked.
 */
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

		this.senderId = DeviceInfo.getUserId();
		this.regUserName = DeviceInfo.getUserNickname();
		this.extraInfo = DeviceInfo.getUserAvatarUrl();

		this.type = 1;
		this.createDate = createdAt;
	}

	public FeedImageDraft(FeedComment source) {
		// copyFrom runs first so that the sender, type and date set below replace the copied
		// values.
		copyFrom(source);
		long createdAt = System.currentTimeMillis();

		this.uniqueId = TextFormatter.generateUniqueId();

		this.senderId = DeviceInfo.getUserId();
		this.regUserName = DeviceInfo.getUserNickname();
		this.extraInfo = DeviceInfo.getUserAvatarUrl();

		this.type = 1;
		this.createDate = createdAt;
	}

	public void upload(Context context, String url, ProgressCallback listener) {
		FeedAttachImage image = getAttachImage();
		// Without an attached image, upload does nothing and starts no request.
		if (image != null) {
			MultipartTask uploader = ServerAPIs.requestFeedImageUpload(context, 0, url, this.uniqueId, image, listener);
			image.fileSeq = 0;
			image.uploader = uploader;
		}
	}

}
