package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ui.view.animation.AnimationListenerBase;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Animation listener for animator task.
 *	</ul>
 */
class ProfilePhotoTaskCallback extends AnimationListenerBase {
	/**
	 * The related activity.
	 */
	final ProfilePhotoViewActivity activity;
	
	/**
	 * Create a ProfilePhotoTaskCallback instance.<br>
	 */
	ProfilePhotoTaskCallback(ProfilePhotoViewActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only the end of the animator currently stored on the activity hides the title bar. Callbacks
	 * from earlier animators are ignored.
	 */
	@Override
	public void onAnimationEnd(Object owner) {
		// Only react to the end of the current animator.
		if (activity.animatorSet.equals(owner)) {
			// Handle the animation task ending.
			activity.titleLayout.setVisibility(View.GONE);
			// Reset after hiding the title bar, so the activity sees no animation in progress.
			activity.animatorSet = null;
		}
	}
}
