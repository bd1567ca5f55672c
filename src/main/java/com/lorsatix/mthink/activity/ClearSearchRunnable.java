/*
 * Runnable that empties the fragment's search field when it runs.
 */
package com.lorsatix.mthink.activity;

class ClearSearchRunnable implements Runnable
{
	final ChattListFragment fragment;

	ClearSearchRunnable(ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void run()
	{
		fragment.searchEdit.setText("");
	}
}
