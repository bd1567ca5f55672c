package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.Attachment;
import com.lorsatix.mthink.store.TTTalkContent;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeDetailResponse extends HttpResponse2 {
	private static String TAG = "ResponseNoticeDetail";
	private TTTalkContent.NoticeDetail noticeDetail = new TTTalkContent.NoticeDetail();

	@Override
	public HttpResponse2 parse(String responseText) {
		return parseNoticeDetail(responseText);
	}

	public TTTalkContent.NoticeDetail getNoticeDetail() {
		return noticeDetail;
	}

	/**
	 * Header fields are set before files, so a missing "files" array still returns a full notice
	 * with no attachments.
	 */
	public NoticeDetailResponse parseNoticeDetail(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			// Missing text fields stay null rather than empty; read and html are true only for
			// value 1.
			noticeDetail.noticeId = json.optString("notiMsgId", null);
			noticeDetail.senderId = json.optString("sendUserId", null);
			noticeDetail.senderName = json.optString("sendUserName", null);
			noticeDetail.title = json.optString("notiTitle", null);
			noticeDetail.message = json.optString("notiMessage", null);
			noticeDetail.read = json.optInt("readYn", 0) == 1;
			noticeDetail.readCount = json.optInt("readCnt", 0);
			noticeDetail.html = json.optInt("htmlYn", 0) == 1;
			noticeDetail.issueTime = json.optLong("issueDatetime", 0L);

			// opening an unread notice counts as one more read
			if (!noticeDetail.read) {
				noticeDetail.readCount++;
			}
			JSONArray array = json.optJSONArray("files");
			if (array == null) return this;
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Attachment file = new Attachment();
				file.fileId = item.optString("fileId");
				// An unnamed attachment is shown as "Unknown.dat"; a missing size is 0.
				file.fileName = item.optString("fileName", "Unknown.dat");
				file.fileSize = item.optLong("fileSize", 0L);
				file.webUrl = item.optString("webUrl");
				noticeDetail.addItem(file);
			}

		} catch (Exception e) {
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}
		return this;
	}

}
