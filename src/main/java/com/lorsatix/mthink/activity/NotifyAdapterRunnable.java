/*
 * When run, tells the notice list adapter that its data changed so the list redraws.
 */
package com.lorsatix.mthink.activity;

class NotifyAdapterRunnable implements Runnable {

	final NoticeListFragment fragment;
	
	NotifyAdapterRunnable(NoticeListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		fragment.adapter.notifyDataSetChanged();
	}
	
}
