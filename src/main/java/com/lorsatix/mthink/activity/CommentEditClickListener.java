/*
 * Routes clicks on the comment edit screen by view id. The title back and cancel buttons report
 * cancellation, and tapping the attached image removes it. The attach button opens an image
 * picker, and the done button validates and submits the edited comment. Submission shows a
 * non-cancelable progress dialog and sends the request through ServerAPIs with a
 * CommentUploadCallback, which dismisses that dialog later. The attachment travels as the tag of
 * attachedImageLayout, which LoadImageTask sets when an image is picked.
 */
package com.lorsatix.mthink.activity;

import android.content.ActivityNotFoundException;
import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class CommentEditClickListener implements View.OnClickListener{

	final FeedDetailCommentEditFragment fragment;

	CommentEditClickListener(FeedDetailCommentEditFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if ( id == ViewIds.title_left_button ) {
			if ( fragment.listener != null ) {
				fragment.listener.onCancel(fragment);
			}
		} else if ( id == ViewIds.attached_image ) {
			// Removing the attachment hides the layout, deletes the picked file's local copy and
			// clears the tag, so a later save no longer sees it.
			fragment.setAttachedImageVisible(false);
			FeedAttachImage image = (FeedAttachImage) fragment.attachedImageLayout.getTag();
			if ( image != null ) {
				image.deleteLocalFile();
			}
			fragment.attachedImageLayout.setTag(null);

		} else if ( id == ViewIds.btn_attch_image ) {
			try {
				// If no activity can handle the pick request, the error is logged and the click
				// does nothing else.
				fragment.pickImage(1);
			} catch (ActivityNotFoundException e) {
				AppLogger.error("FeedDetailCommentEditFragment", "pickPhotoFromCallery - ActivityNotFoundException");
			}

		} else if ( id == ViewIds.btn_edit_done ) {
			// SAVE
			final String sessionKey = DeviceInfo.getUserId();

			String message = fragment.commentInput.getTagText();
			// A save is refused only when the text is empty and no attachment is visible; either
			// one alone is enough to submit.
			if ( TextUtils.isEmpty(message) && fragment.attachedImageLayout.getVisibility() != View.VISIBLE) {
				MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.feed_compose_message_empty, null).show();
			} else {
				CustomDialog progress = ProgressDialogBuilder.show(fragment.activity);
				progress.setCancelable(false);
				progress.show();

				String attachFileId = null;
				// A visible tag with no fileId is set on the editor for upload, and a tag that
				// already has a fileId, or a null tag, clears the editor's attachment. When the
				// layout is hidden, the comment's existing server file is reused by passing its
				// fileId as attachFileId, which stays null if there is none.
				if ( fragment.attachedImageLayout.getVisibility() == View.VISIBLE ) {
					FeedAttachImage image = (FeedAttachImage) fragment.attachedImageLayout.getTag();
					if ( image != null && TextUtils.isEmpty(image.fileId) ) {
						fragment.commentEditor.setAttachImage(image);
					} else {
						fragment.commentEditor.setAttachImage((FeedAttachImage) null);
					}
				} else {
					// 이전의 사진 그대로 사용하는 경우.
					if ( fragment.feedComment.hasAttachImage() && !TextUtils.isEmpty(fragment.feedComment.getAttachImage().fileId) ) {
						attachFileId = fragment.feedComment.getAttachImage().fileId;
					}
				}

				fragment.commentEditor.content = message;
				fragment.commentEditor.setSpannedContent(message);
				// The callback gets this listener and the progress dialog, so it can reach the
				// fragment and dismiss the dialog when the response arrives.
				ServerAPIs.updateCommentRequest(fragment.activity, 0, sessionKey, attachFileId , fragment.commentEditor, new CommentUploadCallback(this , progress));
			}
		} else if ( id == ViewIds.btn_edit_cancel ) {
			if ( fragment.listener != null ) {
				fragment.listener.onCancel(fragment);
			}
		}
	}
}
