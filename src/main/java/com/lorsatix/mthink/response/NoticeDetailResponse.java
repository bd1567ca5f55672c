/*
 * Parses one notice's reply into a single NoticeDetail owned by the response: header fields first,
 * then a read-count adjustment, then any attached files appended as Attachment items.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Attachment;
import com.lorsatix.mthink.store.TTTalkContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeDetailResponse extends ServerResponse {
	private static String TAG = "ResponseNoticeDetail";
	/**
	 * Created with the response, so getNoticeDetail never returns null; after a failed parse it
	 * holds whatever fields were set before the exception.
	 */
	private TTTalkContent.NoticeDetail noticeDetail = new TTTalkContent.NoticeDetail();

	@Override
	public ServerResponse parse(String responseText) {
		return parseNoticeDetail(responseText);
	}

	public TTTalkContent.NoticeDetail getNoticeDetail() {
		return noticeDetail;
	}

	public NoticeDetailResponse parseNoticeDetail(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			noticeDetail.noticeId = json.optString("notiMsgId", null);
			noticeDetail.senderId = json.optString("sendUserId", null);
			noticeDetail.senderName = json.optString("sendUserName", null);
			noticeDetail.noticeTitle = json.optString("notiTitle", null);
			noticeDetail.detail = json.optString("notiMessage", null);
			noticeDetail.flagged = json.optInt("readYn", 0) == 1;
			// readYn lands in flagged, readCnt in kind and htmlYn in expanded; both flags are true
			// only for the value 1.
			noticeDetail.kind = json.optInt("readCnt", 0);
			noticeDetail.expanded = json.optInt("htmlYn", 0) == 1;
			noticeDetail.timestamp = json.optLong("issueDatetime", 0L);

			// opening an unread notice counts as one more read
			if (!noticeDetail.flagged) {
				// Example: readYn 0 with readCnt 4 gives kind 5, while readYn 1 leaves it at 4.
				noticeDetail.kind++;
			}
			JSONArray array = json.optJSONArray("files");
			// With no files array, parsing ends early without an error. Each file maps fileId to
			// subtitle, fileSize to timestamp and webUrl to iconUrl, and a missing name becomes
			// Unknown.dat.
			if (array == null) return this;
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Attachment file = new Attachment();
				file.subtitle = item.optString("fileId");
				file.title = item.optString("fileName", "Unknown.dat");
				file.timestamp = item.optLong("fileSize", 0L);
				file.iconUrl = item.optString("webUrl");
				noticeDetail.addItem(file);
			}

		} catch (Exception e) {
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}
		return this;
	}

}
