/*
 * Runnable that reports an exception during a group sync. It passes its stored code, 0 or 2 as
 * built by GroupDataSyncResponseHandler, to the callback's onProgress while synchronized on that
 * callback.
 */
package com.lorsatix.mthink.common;

class GroupSyncErrorNotifier implements Runnable {
	final GroupDataSyncResponseHandler owner;
	private final int errorCode;

	GroupSyncErrorNotifier(GroupDataSyncResponseHandler dataSyncResponseHandler, int i) {
		owner = dataSyncResponseHandler;
		errorCode = i;
	}

	@Override
	public void run() {
		synchronized (owner.syncManager.callback) {
			owner.syncManager.callback.onProgress(errorCode);
		}
	}
}
