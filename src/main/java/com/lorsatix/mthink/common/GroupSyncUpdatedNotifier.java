/*
 * Runnable posted after a group sync saved its timestamp; it calls onProgress(1) on the
 * controller's callback.
 */
package com.lorsatix.mthink.common;

class GroupSyncUpdatedNotifier implements Runnable {
	final GroupDataSyncResponseHandler owner;

	GroupSyncUpdatedNotifier(GroupDataSyncResponseHandler dataSyncResponseHandler) {
		owner = dataSyncResponseHandler;
	}

	@Override
	public void run() {
		owner.syncManager.callback.onProgress(1);
	}
}
