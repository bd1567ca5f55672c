/*
 * Single-callback progress reporting: numeric codes arrive through onProgress and failures through
 * onError.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.response.ErrorResponse;

public interface SyncListener {

	void onProgress(int i);
	void onError(ErrorResponse errorresponse);
}
