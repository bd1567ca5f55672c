/*
 * Answers a selection in the subjective results view by calling the poll detail activity's back
 * handling.
 */
package com.lorsatix.mthink.activity;

class PollResultBackListener implements PollSubjectiveListener {
	final PollDetailNavigationListener parent;

	PollResultBackListener(PollDetailNavigationListener parent) {
		this.parent = parent;
	}

	@Override
	public void onSelected(PollResultSubjectiveFragment callback) {
		parent.activity.onBackPressed();
	}
}
