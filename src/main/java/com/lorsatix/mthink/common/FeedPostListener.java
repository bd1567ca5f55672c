/*
 * Callbacks to observers of feed posts; onPostProgress receives an overall percentage, and
 * onPostFailed receives an ErrorResponse.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.http.FeedUploadState;
import com.lorsatix.mthink.response.ErrorResponse;

public interface FeedPostListener
{
	void onPostStart(FeedUploadState post);
	
	void onPostFailed(FeedUploadState post, ErrorResponse errorResponse);
	
	void onPostProgress(FeedUploadState post, int progress);
	
	void onPostSaved(FeedUploadState post);
}
