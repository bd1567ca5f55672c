/*
 * Copies vote results from server JSON into the Poll given to the constructor rather than building
 * a new one. Besides setting the anonymous flag, it walks the items array, finds each item's
 * answer in the poll by pollItemNo, and fills it by item type. Choice options get a checked flag,
 * a count and a rate, and text items get their answer and the list of submitted answers. Items of
 * an unknown type or not found in the poll are skipped; any exception ends the walk, keeps updates
 * already made and is recorded.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.store.PairChoice;
import com.lorsatix.mthink.store.TextItem;
import com.lorsatix.mthink.store.TTTalkContent.Poll;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollVoteResponse extends PollResponse {
	
	/**
	 * Shared with the caller, so parsing changes the caller's poll in place.
	 */
	public final Poll poll;

	@Override
	public ServerResponse parse(String rawJson) {
		return parsePoll(rawJson);
	}
	
	public PollVoteResponse(Poll poll){
		this.poll = poll;
	}
	@SuppressWarnings("deprecation")
	public PollVoteResponse parsePoll(String rawJson) {
		try { 
			JSONObject jsonObj = new JSONObject(rawJson);
			@SuppressWarnings("unused")
			String pollId = jsonObj.optString("pollId");
			@SuppressWarnings("unused")
			String pollTitle = jsonObj.optString("pollTitle");
			@SuppressWarnings("unused")
			String pollContent = jsonObj.optString("pollContent");
			@SuppressWarnings("unused")
            long startDate = jsonObj.optLong("startDatetime", 0);
			@SuppressWarnings("unused")
            long endDate = jsonObj.optLong("endDatetime", 0);
			@SuppressWarnings("unused")
			String custId = jsonObj.optString("userId");
			// Only a pollJoinYn of exactly 1 marks the poll anonymous; an absent field counts as
			// 0.
			boolean anonymous = jsonObj.optInt("pollJoinYn", 0) == 1;
			@SuppressWarnings("unused")
			boolean multiple = jsonObj.optInt("pollShareYn", 1) == 0? true: false;
			pollStatus(jsonObj.optString("pollStatus"), jsonObj.optString("pollProgress"));
			this.poll.anonymous = anonymous;
			JSONArray itemsArray = jsonObj.optJSONArray("items");
			
			for(int i = 0; i < itemsArray.length(); i++){
				JSONObject itemJSON = itemsArray.getJSONObject(i);
				int itemType = toItemType(itemJSON.optString("pollItemType"));
				switch (itemType) {
				case 1:{ // VS
					int answerId = itemJSON.optInt("pollItemNo");
					// The cast relies on findAnswer returning a PairChoice for a VS item number.
					PairChoice pair = (PairChoice) poll.findAnswer(answerId);
					if(pair != null){
						// getJSONArray throws when opts is absent, which ends the parse for all
						// remaining items.
						JSONArray optionsArray = itemJSON.getJSONArray("opts");
						for(int j = 0; j < optionsArray.length(); j++){
							JSONObject voteJSON = optionsArray.getJSONObject(j);
							int itemId = voteJSON.optInt("pollOptNo");
							ContentSummary item = pair.findItem(itemId);
							if(item != null){
								item.enabled = (voteJSON.optInt("checkYn") == 1);
								// startIndex and endIndex hold the option's answer count and
								// answer rate here, each 0 when absent.
								item.startIndex = voteJSON.optInt("pollAnswerCnt", 0);
								item.endIndex = voteJSON.optInt("pollAnswerRt", 0);
							}
						}
					}
				}	
				break;
				case 3:{ // CS / CM
					int answerId = itemJSON.optInt("pollItemNo");
					ChoiceGroup choices = (ChoiceGroup) poll.findAnswer(answerId);
					if(choices != null){
						JSONArray optionsArray = itemJSON.getJSONArray("opts");
						for(int j = 0; j < optionsArray.length(); j++){
							JSONObject voteJSON = optionsArray.getJSONObject(j);
							int itemId = voteJSON.optInt("pollOptNo");
							ContentSummary item = choices.findItem(itemId);
							if(item != null){
								item.enabled = (voteJSON.optInt("checkYn") == 1);
								item.startIndex = voteJSON.optInt("pollAnswerCnt", 0);
								item.endIndex = voteJSON.optInt("pollAnswerRt", 0);
							}
						}
					}
				}
				break;
				case 2:{ // SB
					int answerId = itemJSON.optInt("pollItemNo");
					TextItem text = (TextItem) poll.findAnswer(answerId);
					if(text != null){
						text.text = itemJSON.optString("pollAnswer");
						JSONArray textArray = itemJSON.optJSONArray("answers");
						if(textArray!= null){
							for(int j = 0; j < textArray.length(); j++){
								String t = textArray.optString(j);
								// Empty or missing entries in answers are skipped.
								if(!TextUtils.isEmpty(t))
									text.addValue(t);
							}
						}
					}
				}
				break;
				}
				
			}
		} catch (Exception e) {
			AppLogger.log("ResponsePollPostVote", "parse - Exception=" + e.getMessage(), e);
			setException(e);
		}
		return this;
	}
}
