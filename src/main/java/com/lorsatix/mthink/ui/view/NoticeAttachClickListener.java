/*
 * Fires the notice detail's pair callback only when the clicked view carries an Attachment tag.
 * The name and value passed are the title and icon URL of the attachment given at construction,
 * not those of the tag.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.store.Attachment;

class NoticeAttachClickListener implements View.OnClickListener {

	final HeaderNoticeDetatil detail;

	private final Attachment notice;

	NoticeAttachClickListener(HeaderNoticeDetatil inst, Attachment notice) {
		this.detail = inst;
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		final Attachment attachment = (Attachment) v.getTag();

		if (attachment != null) {
			if (detail.detailListener != null) {
				detail.detailListener.onPairSelected(v, notice.title, notice.iconUrl);
			}
		}
	}
}
