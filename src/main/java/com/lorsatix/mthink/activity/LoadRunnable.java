package com.lorsatix.mthink.activity;

/**
 * Starts a new RoomLoadTask each time it runs.
 */
class LoadRunnable implements Runnable
{
	final ChattListFragment fragment;

	LoadRunnable(ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		new RoomLoadTask(fragment).startLoading();
	}
}
