/*
 * Runnable posted after an initial group sync that returned no members; it calls onProgress(0) on
 * the controller's callback.
 */
package com.lorsatix.mthink.common;

class GroupSyncCompleteNotifier implements Runnable {
	final GroupDataSyncResponseHandler owner;

	GroupSyncCompleteNotifier(GroupDataSyncResponseHandler dataSyncResponseHandler) {
		owner = dataSyncResponseHandler;
	}

	@Override
	public void run() {
		owner.syncManager.callback.onProgress(0);
	}
}
