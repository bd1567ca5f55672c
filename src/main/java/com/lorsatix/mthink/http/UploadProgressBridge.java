/*
 * Forwards write progress from a wrapped request body to the owning sender's listener, tagged with
 * the task's id and URL.
 */
package com.lorsatix.mthink.http;

class UploadProgressBridge implements ProgressListener {

	final MultipartUploadTask task;

	UploadProgressBridge(MultipartUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(float status) {
		if (task.owner.listener != null)
			task.owner.listener.onProgress(task.taskId, task.url, status);
	}
}
