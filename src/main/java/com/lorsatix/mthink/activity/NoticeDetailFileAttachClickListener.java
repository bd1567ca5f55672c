/*
 * Turns a tap on a notice attachment into a download prompt, and
 * NoticeAttachDownloadConfirmListener queues the file once the user confirms. If building or
 * showing the prompt fails, the failure is only logged and no dialog appears.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.view.NamedValueListener;

/**
 * Asks before downloading an attached file.
 */
class NoticeDetailFileAttachClickListener implements NamedValueListener {

	final NoticeDetailFragment fragment;
	
	NoticeDetailFileAttachClickListener(NoticeDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPairSelected(View view, String fileName, String url) {
		try {
			// onPairSelected receives the file name before the url, but
			// NoticeAttachDownloadConfirmListener takes the url first, so the two arguments swap
			// places here.
			CustomDialog promptDlg = MessageDialogBuilder.show(fragment.activity, 
					4278190335L, StringResourceIds.feed_deatil_download_file_question, 
							new NoticeAttachDownloadConfirmListener(this, url, fileName));
			promptDlg.show();
		} catch (Exception ex) {
			AppLogger.log("NoticeDetailFragment", 
					"onClickFileAttached - Exception=" + ex.getMessage(), ex);
		}
	}

}
