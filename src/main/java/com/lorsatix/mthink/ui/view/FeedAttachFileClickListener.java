/*
 * Reads the file attachment stored as the clicked view's tag and passes it, with the view, to the
 * feed detail listener. A view without a tag, or a header without a listener, produces no
 * callback.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.store.TTTalkContent;

class FeedAttachFileClickListener implements View.OnClickListener {

	final HeaderFeedDetail detail;

 	FeedAttachFileClickListener(HeaderFeedDetail inst) {
		this.detail = inst;
	}

	@Override
	public void onClick(View v) {
		final TTTalkContent.FeedAttachFile fileAttach = (TTTalkContent.FeedAttachFile)v.getTag();

		if (fileAttach != null) {
			if (detail.detailListener != null) {
				detail.detailListener.onAttachFileClick(v, fileAttach);
			}
		}
	}
}
