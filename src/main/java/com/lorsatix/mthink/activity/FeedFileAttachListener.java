/*
 * Receives file download outcomes for the detail fragment: a finished file is shown in the header,
 * and failures are ignored.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.FileDownloadListener;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;

class FeedFileAttachListener implements FileDownloadListener {

	final FeedDetailFragment fragment;

	FeedFileAttachListener(FeedDetailFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDownloadSucceeded(FeedAttachFile file) {
		// A download that finishes while the header is null is dropped.
		if ( this.fragment.header != null ) {
			this.fragment.header.setFileAttach(file);
		}
	}


	@Override
	public void onDownloadFailed(FeedAttachFile file, int code) {
	}
}
