package com.lorsatix.mthink.activity;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Channel detail view callback forwarding to the channel list.
 *	</ul>
 */
class ChannelDetailBridge implements ChannelDetailCallback {
	
	// ==================== Fields ====================

	/**
	 * The owner of the channel list.
	 */
	final ChannelListHandler pager;
	
	/**
	 * Channel list fragment.
	 */
	private final ChannelListFragment fragment;

	/**
	 * Create a ChannelDetailBridge instance.<br>
	 */
	ChannelDetailBridge(ChannelListHandler pager, ChannelListFragment fragment) {
		super();
		this.pager = pager;
		this.fragment = fragment;
	}

	@Override
	public void onChannelSelected(ChannelDetailFragment detail, String channelId) {
		// The list row is updated before the store, so the visible state changes right away. The
		// two must stay in step.
		fragment.setSubscribedState(channelId, true);
		pager.activity.channelStore.setSubscribed(channelId, true);
	}

	@Override
	public void onChannelDeselected(ChannelDetailFragment detail, String channelId) {
		// Mirrors the selection path: the list row first, then the stored subscription flag.
		fragment.setSubscribedState(channelId, false);
		pager.activity.channelStore.setSubscribed(channelId, false);
	}

	@Override
	public void onDetailClosed(ChannelDetailFragment detail) {
		// Closing the detail view is treated as a back press on the owning activity.
		pager.activity.onBackPressed();
	}

}
