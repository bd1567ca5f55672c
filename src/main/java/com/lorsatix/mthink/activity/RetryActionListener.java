/*
 * On the snackbar's retry action, schedules RetryLoadRunnable on the fragment's snackbar view
 * after 200 ms, and that runnable requests the chat-room list again.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.ui.view.material.widget.SnackBar;
import com.lorsatix.mthink.ui.view.material.widget.SnackBarListener;

class RetryActionListener implements SnackBarListener
{

	final ChattListCallback callback;

	RetryActionListener(ChattListCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onActionClick(SnackBar snackBar, int i)
	{
		callback.fragment.snackBar.postDelayed(new RetryLoadRunnable(this), 200L);
	}
}
