/*
 * Reports a timeout as a failure by handing a non-null listener an ErrorResponse with code 40000,
 * under HTTP status 200, for the given request id.
 */
package com.lorsatix.mthink.http;

import com.lorsatix.mthink.response.ErrorResponse;

class TimeoutTask implements Runnable {

	private final ResultCallback listener;
	private final int requestId;

	TimeoutTask(ResultCallback listener, int requestId) {
		this.listener = listener;
		this.requestId = requestId;
	}

	@Override
	public void run() {
		ErrorResponse error = new ErrorResponse();
		error.code = 40000;
		listener.onFailure(requestId, 200, error);
	}

}
