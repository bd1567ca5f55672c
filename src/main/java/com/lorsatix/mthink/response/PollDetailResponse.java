/*
 * Parses one poll's detail reply into a single Poll: header fields and a derived poll type first,
 * then each entry of items, dispatched on the number toItemType returns for its pollItemType. Type
 * 3 builds a ChoiceGroup of options with a group thumbnail and a multiple-choice flag. Type 1
 * builds a PairChoice whose options carry their own thumbnails. Type 2 builds a TextItem with its
 * non-empty answers. Any other value adds nothing. Items are added to the poll in reply order.
 */
package com.lorsatix.mthink.response;

import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.store.PairChoice;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TextItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollDetailResponse extends PollResponse {
	/**
	 * Protected so a subclass can overwrite fields after the base parse; it is created with the
	 * response and filled in place.
	 */
	protected TTTalkContent.Poll poll = new TTTalkContent.Poll();
	
	public PollDetailResponse() {
	}
	
	@Override
	public ServerResponse parse(String responseText) {
		return parsePoll(responseText);
	}

	public TTTalkContent.Poll getPoll() {
		return poll;
	}

	public PollDetailResponse parsePoll(String responseText) {
		try {
			JSONArray array;
			JSONObject json = new JSONObject(responseText);
			String pollStatus = json.optString("pollStatus");
			String pollProgress = json.optString("pollProgress");
			
			poll.pollId				= json.optString("pollId");
			poll.pollTitle				= json.optString("pollTitle");
			poll.description			= json.optString("pollContent");
            poll.startTime	        = json.optLong("startDatetime", 0L);
            poll.endTime	        = json.optLong("endDatetime", 0L);
			poll.userId				= json.optString("userId");
			// anonymous is set only when pollJoinYn is 1, while notShared needs an explicit 0 for
			// pollShareYn, so a missing key means shared.
			poll.anonymous				= (json.optInt("pollJoinYn", 0) == 1);
			poll.notShared			= json.optInt("pollShareYn", 1) == 0;
			// pollStatus and pollProgress are read first so the inherited pollStatus helper can
			// combine them into pollType.
			poll.pollType				= pollStatus(pollStatus, pollProgress);

            JSONArray pollItems     = json.optJSONArray("items");

            // The null check sits in the loop condition, so a reply without items yields a poll
            // with no answers. A non-object element throws, which stops the loop, keeps the items
            // already added and records the error.
            for (int i = 0; pollItems != null && i < pollItems.length(); i++) {
                JSONObject pollPairJson = pollItems.getJSONObject(i);
                String type = pollPairJson.optString("pollItemType");

                switch (toItemType(type)) {
                    case 3: {
                        ChoiceGroup choiceGroup = new ChoiceGroup();
                        choiceGroup.index = pollPairJson.optInt("pollItemNo");
                        choiceGroup.name = pollPairJson.optString("pollItemName");

                        JSONObject imageJson = pollPairJson.optJSONObject("file");
                        if (imageJson != null) {
                            choiceGroup.thumbUrl = imageJson.optString("thumbUrl", "");
                        }
                        // The multiple-choice flag is decided by isCm on the raw type string
                        // rather than by the case number.
                        choiceGroup.multipleChoice = isCm(type);
                        array = pollPairJson.optJSONArray("opts");
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject item = array.getJSONObject(j);
                                ContentSummary choice = new ContentSummary();
                                choice.index = item.optInt("pollOptNo");
                                choice.label = item.optString("pollOptContent");
                                // checkYn of exactly 1 marks an option enabled, and a missing key
                                // counts as 0; pollAnswerCnt goes to startIndex and pollAnswerRt
                                // to endIndex, both defaulting to 0.
                                choice.enabled = (item.optInt("checkYn") == 1);
                                choice.startIndex = item.optInt("pollAnswerCnt", 0);
                                choice.endIndex = item.optInt("pollAnswerRt", 0);
                                choiceGroup.addItem(choice);
                            }
                        }
                        poll.addAnswer(choiceGroup);
                    }
                    break;
                    case 1: {
                        PairChoice pairChoice = new PairChoice();
                        pairChoice.index = pollPairJson.optInt("pollItemNo");
                        pairChoice.name = pollPairJson.optString("pollItemName");

                        // Pair options read the same fields as group options, but each option's
                        // own file thumbnail goes into choice.value instead of a group-level
                        // thumbnail.
                        array = pollPairJson.optJSONArray("opts");
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject item = array.getJSONObject(j);
                                ContentSummary choice = new ContentSummary();
                                choice.index = item.optInt("pollOptNo");
                                choice.label = item.optString("pollOptContent");
                                choice.enabled = (item.optInt("checkYn") == 1);
                                choice.startIndex = item.optInt("pollAnswerCnt", 0);
                                choice.endIndex = item.optInt("pollAnswerRt", 0);
                                JSONObject imageJson = item.optJSONObject("file");
                                if (imageJson != null) {
                                    choice.value = imageJson.optString("thumbUrl", "");
                                }
                                pairChoice.addItem(choice);
                            }
                        }
                        poll.addAnswer(pairChoice);
                    }
                    break;
                    case 2: {
                        TextItem textItem = new TextItem();
                        textItem.index = pollPairJson.optInt("pollItemNo");
                        textItem.name = pollPairJson.optString("pollItemName");
                        textItem.text = pollPairJson.optString("pollAnswer");

                        JSONObject imageJson = pollPairJson.optJSONObject("file");
                        if (imageJson != null) {
                            textItem.thumbUrl = imageJson.optString("thumbUrl", "");
                        }

                        array = pollPairJson.optJSONArray("answers");
                        if (array != null) {
                            for (int j = 0; j < array.length(); j++) {
                                // Empty answer strings are skipped, so an answers array of ["a",
                                // "", "b"] adds two values.
                                String text = array.optString(j);
                                if (!TextUtils.isEmpty(text)) {
                                    textItem.addValue(text);
                                }
                            }
                        }
                        poll.addAnswer(textItem);
                    }
                }
            }

		} catch (Exception e) {
			AppLogger.error("ResponsePollDetail", "parse - Exception=" + e.getMessage(), e);
			// The error is recorded with setError, but the partly filled poll is still returned.
			setError(e);
		}
		return this;
	}
	
}
