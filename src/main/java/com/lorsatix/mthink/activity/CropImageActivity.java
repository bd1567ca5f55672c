/*
 * Lets the user crop an image, given by URI, to a square, and is started from a fragment for a
 * result. startCrop packs the crop size and source URI into the intent, and onCreate reads them
 * back. If the file behind the URI exists, onCreate hands the URI to a square CropImageView;
 * either way it wires the done and cancel buttons to one shared listener. A missing URI or a
 * failed load finishes the screen at once, while a missing file shows an error dialog instead.
 */
package com.lorsatix.mthink.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.lorsatix.mthink.AnimRes;
import com.lorsatix.mthink.Layout2;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.ui.ViewUtils;
import com.lorsatix.mthink.ui.crop.CropImageView;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

public class CropImageActivity extends TTTalkActivity {

	public static void startCrop(final Fragment fragment, Uri sourceUri, int cropSize,
			int requestCode) {

		Activity activity = fragment.getActivity();
		final Intent intent = new Intent(activity, CropImageActivity.class);
		// With CLEAR_TOP, if this activity is already in the task, the activities above it are
		// closed instead of a second crop screen being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The key must match the one onCreate reads, which falls back to
        // AppConfig.imageWidthMedium when the extra is absent.
        intent.putExtra("tttalk_crop_size", cropSize);
		intent.setData(sourceUri);
		// Started through the fragment, so the result returns to that fragment with the given
		// requestCode.
		fragment.startActivityForResult(intent, requestCode);
		// Runs right after the start call so the bottom slide replaces the default transition;
		// onBackPressed2 plays the reverse.
		activity.overridePendingTransition(AnimRes.slide_from_bottom, AnimRes.hold);
	}

	int cropSize;

	CropImageView cropImageView = null;
	private Uri sourceUri;
	private Button doneButton = null;
	private Button cancelButton = null;

	/**
	 * One instance serves both the done and the cancel button.
	 */
	private View.OnClickListener clickListener = new CropButtonClickListener(this);
	
	@Override
	public int getId() {

		return 100;
	}

	@Override
	protected int getLayoutId() {

		return Layout2.crop_image_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		cropSize = intent.getIntExtra("tttalk_crop_size", AppConfig.imageWidthMedium);
        sourceUri = intent.getData();
		// With no URI there is nothing to crop, so the screen closes before any view is touched,
		// and the return skips the button setup.
		if (sourceUri == null) {
			AppLogger.error("CropImageActivity", "onCreate - mSourceUri is NULL");
			finish();
			return;
		}
		
		if (FileLoader.getFile(sourceUri).exists()) {
			
			try {
				cropImageView = (CropImageView)ViewUtils.findView(this, ViewIds.crop_image_view);
				// A 1:1 ratio keeps the crop square.
				cropImageView.setAspectRatio(1, 1);
				cropImageView.setGuidelines(0);
				cropImageView.setImageUri(sourceUri);
			} catch (Exception e) {

				// Any failure while finding the view or loading the image closes the screen rather
				// than leaving an empty cropper.
				AppLogger.debug("CropImageActivity", "onCreate - Exception=" + e.getMessage(), e);
				AppLogger.error("CropImageActivity", "onCreate - failed to load source image, path=" + sourceUri.toString());
				finish();
				return;
			}
		} else {
			
			AppLogger.error("CropImageActivity", "onCreate - bitmapFile isn't exist, path=" + sourceUri.toString());
			// Here the screen stays open behind an error dialog, whose dismiss listener gets this
			// activity, and the buttons below are still wired.
			MessageDialogBuilder.show(this, 4278190080L, StringResourceIds.error_file_not_exist, new CropDialogDismissListener(this)).show();
		}
		doneButton = (Button)ViewUtils.findView(this, ViewIds.btn_done);
		cancelButton = (Button)ViewUtils.findView(this, ViewIds.btn_cancel);
		doneButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

	}


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onBackPressed2() {
    	
    	finish();
	    overridePendingTransition(AnimRes.hold, AnimRes.slide_to_bottom);
    }
    
}
