/*
 * Scrolls the chat list to its last message. The large negative offset places that row's top far
 * above the list, so the list ends up at its end.
 */
package com.lorsatix.mthink.activity;

class ScrollToBottomRunnable implements Runnable
{

	final UploadFileTask activity;

	ScrollToBottomRunnable(final UploadFileTask activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		int selection = activity.activity.messages.size() - 1;

		activity.activity.listView.setSelectionFromTop(selection, -100000 - activity.activity.listView.getPaddingTop());
	}
}
