/*
 * Parses a notice list reply into Notice summaries plus the server-reported unread count, which is
 * taken as given rather than counted from the entries.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeListResponse extends ServerResponse {
	private static String TAG = "ResponseNotice";
	private ArrayList<TTTalkContent.Notice> notices = new ArrayList<>();
	private int unreadCount = 0;

	@Override
	public ServerResponse parse(String responseText) {
		return parseNotices(responseText);
	}

	public ArrayList<TTTalkContent.Notice> getNotices() {
		return notices;
	}

	public int getNoticeCount() {
		return notices.size();
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public NoticeListResponse parseNotices(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			unreadCount = json.optInt("unreadCount", 0);
			JSONArray array = json.optJSONArray("list");
			// A missing list leaves the result empty with no error set; if a later element throws,
			// entries already appended stay.
			if (array == null) return this;
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				TTTalkContent.Notice notice = new TTTalkContent.Notice();
				notice.noticeId = item.optString("notiMsgId");
				notice.senderId = item.optString("sendUserId");
				notice.senderName = item.optString("sendUserName");
				notice.noticeTitle = item.optString("notiTitle");
				notice.timestamp = item.optLong("issueDatetime", 0L);
				// Fields are reused as in the detail reply: readCnt goes to kind and readYn to
				// flagged, without the unread increment, and fileCnt goes to status.
				notice.kind = item.optInt("readCnt", 0);
				notice.flagged = item.optInt("readYn", 0) == 1;
				notice.status = item.optInt("fileCnt", 0);
				// The list is never cleared, so parsing twice on one object appends to the earlier
				// entries.
				notices.add(notice);
			}
		} catch (Exception e) {
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}

		return this;
	}

}
