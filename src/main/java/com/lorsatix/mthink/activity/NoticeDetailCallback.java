/*
 * Runs the request that loads one notice for NoticeDetailFragment. onStart shows a loading dialog
 * held in selectionHolder. parseText decodes the reply and reports an unflagged notice as read.
 * onSuccess fills in the title, sender, date, reader count, body and attachments. onFailure shows
 * either a blocking error dialog or an error snackbar with retry. onSuccess and onFailure both
 * dismiss selectionHolder, and ProgressDismissListener then sets it back to null.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.NoticeDetailResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.TTTalkContent;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class NoticeDetailCallback implements ResultCallback {
	
	final NoticeDetailFragment fragment;
	
	NoticeDetailCallback(NoticeDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart(int reqCode, String reqUrl) {
		// Only one loading dialog exists at a time; a start while one is still showing reuses it.
		if (fragment.selectionHolder == null) {
			fragment.selectionHolder = 
					ProgressDialogBuilder.show(fragment.activity);
			fragment.selectionHolder.setContentView(Layout2.layout_loading);
			fragment.selectionHolder.setCancelable(false);
			// Setting selectionHolder back to null on dismiss lets the check above build a fresh
			// dialog for the next request, such as a retry.
			fragment.selectionHolder.setOnDismissListener(
					new ProgressDismissListener(this));
			fragment.selectionHolder.show();
		}
	}

	@Override
	public ServerResponse parseText(int reqCode, String reqUrl, String responseBody) {
		NoticeDetailResponse data = (NoticeDetailResponse) 
				ServerResponse.parseResponse(NoticeDetailResponse.class, responseBody);
		try {
			if (!data.isError()) {
				TTTalkContent.NoticeDetail detail = data.getNoticeDetail();
				// The read report needs a detail with a non-empty noticeId, but the fragment's own
				// noticeId is the one posted.
				if (detail != null && !TextUtils.isEmpty(detail.noticeId)) {
					if (!detail.flagged) {
						fragment.noticeManager.postNoticeRead(fragment.noticeId);
					}
				}
			}
		} catch (Exception ex) {
			// Errors here are only logged, and the parsed reply is still returned for onSuccess.
			AppLogger.log("NoticeDetailFragment", 
					"onHttpSendResponse - Exception=" + ex.getMessage(), ex);
		}
		return data;
	}

	@Override
	public void onSuccess(int reqCode, String reqUrl, ServerResponse res) {
		try {
			NoticeDetailResponse data = (NoticeDetailResponse) res;
			TTTalkContent.NoticeDetail detail = data.getNoticeDetail();
			fragment.noticeTitleView.setText(detail.noticeTitle);
			fragment.senderView.setText(detail.senderName);
			String createTime = TextFormatter.formatDate(fragment.activity, 
					detail.timestamp, fragment.createTime);
			fragment.dateView.setText(createTime);
			// detail.kind is shown as the reader count: 0 or less shows "-", so kind 0 gives "-"
			// and kind 12 gives the formatted 12.
			if (detail.kind <= 0) {
				fragment.readCountView.setText(fragment.getResources().getString(
						StringResourceIds.feed_deatil_reader_count, "-"));
			} else {
				fragment.readCountView.setText(fragment.getResources().getString(
						StringResourceIds.feed_deatil_reader_count, TextFormatter.formatCount(detail.kind)));
			}
			
			fragment.showDetail(detail);
			
			// Attachments go to the header only when isPending() is true.
			if (detail.isPending()) {
				fragment.headerView.setFileAttach(detail.getItems());
			}

			// An unflagged notice lowers the user's new count by one and is reported as read.
			if (!detail.flagged) {
				fragment.userInfoManager.addNewCount(-1);
				fragment.noticeManager.postNoticeRead(detail.noticeId);
			}
			
		} catch (Exception ex) {
			AppLogger.log("NoticeDetailFragment", 
					"onHttpSendSuccess - Exception=" + ex.getMessage(), ex);
		} finally {
			// The dismissal runs whether or not filling the views succeeded.
			if (fragment.selectionHolder != null) {
				fragment.selectionHolder.dismiss();
			}
		}
	}

	@Override
	public void onFailure(int reqCode, int status, ErrorResponse error) {
		// Code 40047 gets a dialog the user cannot cancel; its positive button closes the detail
		// through NoticeDetailErrorDialogListener.
		if (error.code == 40047) {
			if (fragment.selectionHolder != null) {
				fragment.selectionHolder.dismiss();
			}
			CustomDialog dialog = MessageDialogBuilder.show(fragment.activity, 
					4278190080L, error.message, new NoticeDetailErrorDialogListener(this));
			dialog.setCancelable(false);
			dialog.show();
		} else {
			// Any other failure keeps the screen open and offers a retry through
			// RetrySnackBarListener; reqCode is stored on the snackbar.
			fragment.showSnackBar(fragment.errorSnackBar, 
					StringResourceIds.error_network_not_available, 
					StringResourceIds.action_retry, 
					new RetrySnackBarListener(this));
			fragment.errorSnackBar.setError(reqCode);
			if (fragment.selectionHolder != null) {
				fragment.selectionHolder.dismiss();
			}
		}
	}
	
}
