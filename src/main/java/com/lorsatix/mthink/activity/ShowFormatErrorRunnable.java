/*
 * Shows the unsupported-media-format dialog for UploadFileTask. UploadFileTask runs it through
 * runOnUiThread, because its background thread cannot show dialogs.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class ShowFormatErrorRunnable implements Runnable
{

	final UploadFileTask task;

	ShowFormatErrorRunnable(final UploadFileTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		MessageDialogBuilder.show(task.activity, 4278190080L, StringResourceIds.error_midea_format_not_supported, null).show();
	}
}
