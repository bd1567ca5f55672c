/*
 * Handles the server response to a comment update sent by CommentEditClickListener. parseText
 * wraps the fragment's comment editor in a ResponseFeedUpdateComment, parses the raw text and
 * applies non-error results to the activity. onSuccess and onFailure then both dismiss the
 * progress dialog supplied at construction. A non-error success reports the updated comment to the
 * fragment's listener, and a failure shows the error message in a dialog.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseFeedUpdateComment;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class CommentUploadCallback implements ResultCallback  {

	final CommentEditClickListener clickListener;
	private final CustomDialog progressDialog;

	CommentUploadCallback(CommentEditClickListener clickListener, CustomDialog progressDialog) {
		this.clickListener = clickListener;
		this.progressDialog = progressDialog;
	}


	@Override
	public void onStart(int requestId, String url) {
	}


	@Override
	public ServerResponse parseText(int requestId, String url, String response) {
		ResponseFeedUpdateComment res = new ResponseFeedUpdateComment(this.clickListener.fragment.commentEditor).parseUpdate(response);
		// Error responses are returned without being applied, so onSuccess still receives them and
		// checks isError again.
		if ( res.isError() == false ) {
			res.apply(this.clickListener.fragment.activity);
		}
		return res;
	}


	@Override
	public void onSuccess(int requestId, String url, ServerResponse response) {
		// Dismissed first, so the dialog closes even when the response is an error and no listener
		// is called.
		this.progressDialog.dismiss();
		if ( response.isError() == false ) {
			// The cast relies on parseText always returning a ResponseFeedUpdateComment.
			ResponseFeedUpdateComment res = (ResponseFeedUpdateComment) response;
			if ( this.clickListener.fragment.listener != null ) {
				this.clickListener.fragment.listener.onSaved(this.clickListener.fragment, res.comment);
			}
		}
	}


	@Override
	public void onFailure(int requestId, int code, ErrorResponse error) {
		this.progressDialog.dismiss();
		// Exceptions while building or showing the error dialog are caught and logged.
		try {
			MessageDialogBuilder.show(this.clickListener.fragment.activity, 4278190080L, error.message, null).show();
		} catch (Exception e) {
			AppLogger.error("FeedDetailCommentEditFragment", "onHttpSendSuccess - [requestFeedCommentUpdate] Exception=" + e);
		}
	}
}
