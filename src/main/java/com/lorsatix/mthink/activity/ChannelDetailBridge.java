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
	public void onSubscribe(ChannelDetailFragment detail, String channelId) {
		// The list row is updated before the store, so the visible state changes right away. The
		// two must stay in step.
		fragment.setSubscribedState(channelId, true);
		pager.activity.eventBus2.postBoolEvent(channelId, true);
	}

	@Override
	public void onUnsubscribe(ChannelDetailFragment detail, String channelId) {
		// Mirrors the selection path: the list row first, then the stored subscription flag.
		fragment.setSubscribedState(channelId, false);
		pager.activity.eventBus2.postBoolEvent(channelId, false);
	}

	@Override
	public void onBack(ChannelDetailFragment detail) {
		// Closing the detail view is treated as a back press on the owning activity.
		pager.activity.onBackPressed();
	}

}
