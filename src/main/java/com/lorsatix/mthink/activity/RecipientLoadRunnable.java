package com.lorsatix.mthink.activity;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Runnable of recipient loading.
 *	</ul>
 */
class RecipientLoadRunnable implements Runnable {

	/**
	 * Parent fragment.
	 */
	final RecipientPickerFragment fragment;
	
	/**
	 * Create a RecipientLoadRunnable instance.<br>
	 */
	RecipientLoadRunnable(RecipientPickerFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Each run starts a new task, because an AsyncTask can execute only once.
	 */
	@Override
	public void run() {
		// Query recipients from database.
		new RecipientLoadTask(fragment).execute();
	}
}
