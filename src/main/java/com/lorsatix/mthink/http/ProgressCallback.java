/*
 * Adds upload progress reporting to ResultCallback's start, parse, success and failure calls.
 */
package com.lorsatix.mthink.http;

public interface ProgressCallback extends ResultCallback {
	abstract void onProgress(int requestId, String requestUrl, float progress);
}
