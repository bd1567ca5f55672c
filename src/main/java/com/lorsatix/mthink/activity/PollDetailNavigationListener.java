/*
 * Connects PollDetailFragment events to the hosting activity. Back goes through the activity's
 * back handling and a preview submit is ignored. A request for more results pushes a
 * PollResultSubjectiveFragment for one text item onto the fragment host.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.TextItem;

class PollDetailNavigationListener implements PollDetailListener {
	final PollDetailActivity activity;

	PollDetailNavigationListener(PollDetailActivity activity2) {
		this.activity = activity2;
	}

	@Override
	public void onPollDetailBack(PollDetailFragment callback) {
		activity.onBackPressed();
	}

	@Override
	public void onPollPreviewSubmit(PollDetailFragment callback) {
	}

	@Override
	public void onPollMoreRequested(String pollId, TTTalkContent.Poll poll, TextItem item) {

		// The new fragment receives both the passed pollId and poll.pollId, plus the item's name
		// and values.
		PollResultSubjectiveFragment callback = PollResultSubjectiveFragment.newListInstance(pollId, poll.pollId, item.name, item.getValues());
		callback.setListener(new PollResultBackListener(this));

		activity.fragmentHost.push(callback, AnimRes.slide_to_left, AnimRes.slide_zoom_out);
	}
}
