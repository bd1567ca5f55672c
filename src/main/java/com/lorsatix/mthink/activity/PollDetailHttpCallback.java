/*
 * Loads one poll's details into PollDetailFragment. Parsing also marks the poll's notification as
 * read when the poll is in state 1. Success refreshes the sender, title, description, period,
 * status text and answer item views from the returned poll and replaces fragment.poll with it.
 * Failure shows a snack bar whose retry action reissues the request through
 * PollDetailSnackBarCallback. The loading dialog is dismissed on both outcomes.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.PollDetailResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.NotificationItem;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.store.UserRecord;

import java.util.Date;

class PollDetailHttpCallback implements ResultCallback {
	final PollDetailFragment fragment;

	PollDetailHttpCallback(PollDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(int id, String task) {
		// Display loading layout
		fragment.showLoading();
	}

	@Override
	public ServerResponse parseText(int id, String task, String httpJson) {
		PollDetailResponse response = (PollDetailResponse) ServerResponse.parse(PollDetailResponse.class, httpJson);

		// Failures while updating read status are logged and do not stop the parsed response from
		// being returned.
		try {
			// Update read status
			if (fragment.pollState == 1 && !response.hasError()) {
				if (fragment.poll != null && !TextUtils.isEmpty(fragment.poll.pollId)) {
					// Only a stored, still unread notification under kind 5 for this poll id is
					// marked read and passed on to resourceHelper.postPollRead.
					NotificationItem item = fragment.store.getNotification(5, fragment.poll.pollId);
					if (item != null && !item.read) {
						item.markAsRead(fragment.activity);
						fragment.resourceHelper.postPollRead(fragment.poll.pollId);
					}
				}
			}

		} catch (Exception e) {
			AppLogger.debug("PollDetailFragment", "onHttpSendResponse - Exception=" + e.getMessage(), e);
		}

		return response;
	}

	@Override
	public void onSuccess(int id, String task, ServerResponse response) {

		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}

		try {
			if (!response.hasError()) {
				PollDetailResponse pollResp = (PollDetailResponse) response;

				TTTalkContent.Poll item = pollResp.getPoll();

				// A null fragment.poll throws here, and the exception is caught and logged at the
				// end of the method.
				if (!fragment.poll.pollId.equals(item.pollId)) {
					// Responses for a different poll are ignored
					return;
				}

				// Set sender's information
				if (TextUtils.isEmpty(fragment.poll.ownerName) && !TextUtils.isEmpty(item.userId)) {
					// The sender is looked up only while the old poll has no ownerName, so this
					// check must run before fragment.poll is replaced below.
					UserRecord user = fragment.store.getUser(item.userId);
					if (user != null) {
						fragment.senderNameView.setText(user.userName);

						// Thumbnail photo
						ImageLoader.loadUserPhoto(fragment.requestManager, ServerAPIs.absoluteUrl(user.thumbUrl), fragment.userPhotoView);
					}
				}

				// From here on, every view reads from the newly returned poll.
				fragment.poll = item;
				fragment.pollTitleView.setText(fragment.poll.pollTitle);
				fragment.pollContentView.setText(fragment.poll.description);

				String start = TextFormatter.formatDateTime(fragment.activity, new Date(fragment.poll.startTime));
				String end = TextFormatter.formatDateTime(fragment.activity, new Date(fragment.poll.endTime));

				// Example: the formatted start and end times are joined as "start ~ end" in one
				// label.
				fragment.periodView.setText(String.format("%s ~ %s", start, end));
				fragment.ddaysView.setText(fragment.getPollStatusText(item));

				// The state is recomputed from the fresh poll, and only state 1 shows the submit
				// layout.
				fragment.pollState = fragment.getPollState(fragment.poll);

				if (fragment.pollState == 1) {
					fragment.submitLayout.setVisibility(View.VISIBLE);
				} else {
					fragment.submitLayout.setVisibility(View.GONE);
				}

				// Remove all child views
				fragment.contentLayout.removeAllViews();

				// Old item views are removed first, so a reload does not duplicate them; a poll
				// with no answers leaves the content area empty.
				if (!item.hasNoAnswers()) {

					// Add item views
					fragment.addItemViews(item);
				}
			}
		} catch (Exception e) {
			AppLogger.debug("PollDetailFragment", "onHttpSendSuccess - [Detail Poll] Exception=" + e.getMessage(), e);
		}

	}

	@Override
	public void onFailure(int id, int error, ErrorResponse errorResp) {

		fragment.showSnackBar(fragment.snackBar, StringResourceIds.error_network_not_available, StringResourceIds.action_retry, new PollDetailSnackBarCallback(this));
		// The request id is stored on the snack bar alongside the retry callback.
		fragment.snackBar.setError(id);

		// Dismiss loading dialog
		if (fragment.loadingDialog != null) {
			fragment.loadingDialog.dismiss();
		}
	}
}
