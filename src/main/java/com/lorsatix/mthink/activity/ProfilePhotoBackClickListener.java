package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Click listener for the profile photo title bar.
 *	</ul>
 */
class ProfilePhotoBackClickListener implements View.OnClickListener {

	/**
	 * Parent activity.
	 */
	final ProfilePhotoViewActivity activity;
	
	/**
	 * Create a ProfilePhotoBackClickListener instance.<br>
	 */
	ProfilePhotoBackClickListener(ProfilePhotoViewActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Only the title bar's left button is handled. It goes through onBackPressed2, and clicks
		// on any other view are ignored.
		if (view.getId() == ViewIds.title_left_button) {
			// Process the left button click.
			activity.onBackPressed2();
		}
	}
}
