/*
 * Dispatches clicks on the poll detail screen by view id. The left title button asks the
 * fragment's listener to go back. The right one opens a menu whose single item depends on
 * pollType. The submit button either reports a preview submit or sends the built vote as a join
 * request, keeping that request in fragment.httpTask, with PollVoteListener receiving the outcome.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.popup.PopupMenu;
import com.lorsatix.mthink.ui.popup.PopupMenuItem;

class PollDetailClickListener implements View.OnClickListener {
	final PollDetailFragment fragment;

	PollDetailClickListener(PollDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();

		if (id == ViewIds.title_left_button) {
			if (fragment.toPopupPollListener != null) {
				fragment.toPopupPollListener.onPollDetailBack(fragment);
			}
		} else if (id == ViewIds.title_right_button) {
			PopupMenu popup = new PopupMenu(fragment.activity);
			// pollType 1 offers delete and any other type offers stop; PollDetailMenuListener
			// checks which item was picked.
			if (fragment.poll.pollType == 1) {
				popup.addItem(new PopupMenuItem(StringResourceIds.poll_menu_delete));
			} else {
				popup.addItem(new PopupMenuItem(StringResourceIds.poll_menu_stop));
			}
			popup.setOnItemClickListener(new PollDetailMenuListener(this));
			popup.showAtGravity(fragment.titleLayout, Gravity.RIGHT);
		} else if (id == ViewIds.btn_poll_submit) {

			// Any exception while building or sending the vote is only logged.
			try {
				// preview
				if (fragment.preview) {
					if (AppLogger.DEBUG) {
						AppLogger.debug("PollDetailFragment", "onClick - [ViewIds.btn_poll_submit] submit preview");
					}

					if (fragment.toPopupPollListener != null) {
						fragment.toPopupPollListener.onPollPreviewSubmit(fragment);
					}
				} else {

					String request = fragment.buildVoteRequest();

					// An empty or null request is logged and nothing is sent.
					if (TextUtils.isEmpty(request)) {
						AppLogger.error("PollDetailFragment", "onClick - [ViewIds.btn_poll_submit] jsonVoteData NULL");
					} else {
						if (AppLogger.DEBUG) {
							AppLogger.debug("PollDetailFragment", "onClick - [ViewIds.btn_poll_submit] jsonVoteData=" + request);
						}

						fragment.httpTask = ServerAPIs.requestPollJoin(fragment.activity, 0, request, new PollVoteListener(this));
					}
				}
			} catch (Exception e) {
				AppLogger.debug("PollDetailFragment", "[ViewIds.btn_poll_submit] Exception=" + e.getMessage(), e);
			}
		}
	}
}
