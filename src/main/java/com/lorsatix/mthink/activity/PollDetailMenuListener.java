/*
 * Runs the action picked from the poll detail menu against the server for the current user and
 * poll. The delete item sends a delete request handled by PollDeleteListener. Any other item sends
 * a remove request handled by PollDeleteFallbackListener. Either way the request is stored in
 * fragment.httpTask.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;
import com.lorsatix.mthink.ui.popup.PopupMenuItemListener;

class PollDetailMenuListener implements PopupMenuItemListener {
	final PollDetailClickListener clickListener;

	PollDetailMenuListener(PollDetailClickListener clickListener2) {
		this.clickListener = clickListener2;
	}

	@Override
	public void onItemSelected(PopupMenu popupMenu, PopupMenuItem menuItem) {
		if (menuItem.itemId == StringResourceIds.poll_menu_delete) {
			clickListener.fragment.httpTask = ServerAPIs.requestPollDelete(clickListener.fragment.activity, 0, clickListener.fragment.userId, clickListener.fragment.poll.pollId, new PollDeleteListener(this));
		} else {
			clickListener.fragment.httpTask = ServerAPIs.requestPollRemove(clickListener.fragment.activity, 0, clickListener.fragment.userId, clickListener.fragment.poll.pollId, new PollDeleteFallbackListener(this));
		}
	}
}
