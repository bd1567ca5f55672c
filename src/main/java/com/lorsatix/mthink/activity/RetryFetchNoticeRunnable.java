/*
 * Reissues the notice detail request for the error snackbar's retry. It reuses the fragment's
 * sessionKey, noticeId and httpCallback along with the MQTT client id from SettingStore, and
 * stores the new task in httpTask. RetrySnackBarListener posts it 200 ms after the click.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.settings.SettingStore;

class RetryFetchNoticeRunnable implements Runnable {
	
	final RetrySnackBarListener callback;
	
	RetryFetchNoticeRunnable(RetrySnackBarListener callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.callback.fragment.httpTask = ServerAPIs.requestNoticeContent(
				callback.callback.fragment.activity, 0, callback.callback.fragment.sessionKey, 
				callback.callback.fragment.noticeId, SettingStore.getInstance(callback.callback.fragment.activity).getMqttClientId(), 
				callback.callback.fragment.httpCallback);
	}

}
