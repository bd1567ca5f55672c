/*
 * Parses a poll list reply into new Poll summaries plus the server's count of polls not yet
 * joined. Each poll's owner name and thumbnail are filled from TalkDataSet's user records when
 * that user is known.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TalkDataSet;
import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollListResponse extends PollResponse {
	private static String TAG = "ResponsePoll";
	/**
	 * The TalkDataSet instance is captured when the response is created and is only read here,
	 * through getUser.
	 */
	private TalkDataSet pollStore = TalkDataSet.getInstance();
	private ArrayList<TTTalkContent.Poll> polls = new ArrayList<>();
	private int noJoinCount = 0;

	@Override
	public ServerResponse parse(String responseText) {
		return parsePolls(responseText);
	}

	public ArrayList<TTTalkContent.Poll> getPolls() {
		return polls;
	}

	public int getPollCount() {
		return polls.size();
	}

	public int getNoJoinCount() {
		return noJoinCount;
	}

	public PollListResponse parsePolls(String responseText) {
		try {
			JSONObject json = new JSONObject(responseText);
			noJoinCount = json.optInt("noJoinCount", 0);

			JSONArray array = json.optJSONArray("list");
			if (array == null) return this;
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				TTTalkContent.Poll poll = new TTTalkContent.Poll();
				poll.pollId = item.optString("pollId");
				poll.userId = item.optString("userId");
				poll.pollTitle = item.optString("pollTitle");
				poll.description = item.optString("pollContent");
				poll.startTime = item.optLong("startDatetime", 0L);
				poll.endTime = item.optLong("endDatetime", 0L);
				// pollElecCnt goes to voteCount and pollJoinCnt to answerCount; the flags and
				// pollType follow the same rules as the detail reply.
				poll.voteCount = item.optInt("pollElecCnt", 0);
				poll.answerCount = item.optInt("pollJoinCnt", 0);
				poll.anonymous = item.optInt("pollJoinYn", 0) == 1;
				poll.notShared = item.optInt("pollShareYn", 1) == 0;
				poll.pollType = pollStatus(item.optString("pollStatus"), item.optString("pollProgress"));

				// The lookup is skipped for an empty user id, and an unknown user leaves ownerName
				// and createdAt unset.
				if (!TextUtils.isEmpty(poll.userId)) {
					UserRecord user = pollStore.getUser(poll.userId);
					if (user != null) {
						poll.ownerName = user.userName;
						poll.createdAt = user.thumbUrl;
					}
				}

				// Entries accumulate, because the list is not cleared between parses.
				polls.add(poll);
			}
		} catch (Exception e) {
			AppLogger.error(TAG, "parse - Exception=" + e.getMessage(), e);
			setError(e);
		}
		return this;
	}
}
