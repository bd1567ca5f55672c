/*
 * Callbacks asking the owner to close the notice detail screen.
 */
package com.lorsatix.mthink.activity;

public interface NoticeDetailListener {
	public void onClose(NoticeDetailFragment fragment);
	public void onClose(String noticeId);
}
