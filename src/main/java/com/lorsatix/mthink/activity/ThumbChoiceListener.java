/*
 * Acts on the choice from the user photo dialog. The gallery and camera choices start picking a
 * new image, and any other choice clears the photo.
 */
package com.lorsatix.mthink.activity;

import android.content.DialogInterface;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.ChoiceListener;
import com.lorsatix.mthink.ui.dialog.ChoiceResult;

class ThumbChoiceListener implements ChoiceListener {

	final MyInfoClickListener owner;
	
	ThumbChoiceListener(MyInfoClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onChoice(DialogInterface dialog, ChoiceResult res) {
		try {
			// Reset first so that only the clear choice leaves photoChanged true;
			// ProfileSaveCallback reads it to blank the stored photo URLs.
			owner.fragment.photoChanged = false;
			if (res.index == StringResourceIds.action_photo) {
				// pick photo from gallery
				owner.fragment.pickImage(0);
			} else if (res.index == StringResourceIds.action_camera) {
				// take photo with camera
				owner.fragment.cameraUri = owner.fragment.takePhotoFromCamera(1);
			} else {
				// Clearing shows the default thumbnail at once, drops any pending image and
				// re-evaluates the done button.
				owner.fragment.photoChanged = true;
				// clear photo 
				owner.fragment.pendingImage = null;
				owner.fragment.userPhoto.setImageDrawable(owner.fragment.getResources().getDrawable(DrawableIds.default_user_thumb));
				owner.fragment.updateDoneButton();
			}
		} catch (Exception ex) {
			// Exceptions from any of the three choices are only logged.
			AppLogger.log(MyInfoFragment.logTag, 
					"onSelected - Exception=" + ex.getMessage(), ex);
		}
	}

}
