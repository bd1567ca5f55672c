package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;

/**
 *	<b>Functional Description</b>
 *	<ul>
 *		<li>Task of loading profile picture.
 *	</ul>
 */
class ProfilePhotoLoadTask extends AsyncTask<Void, Void, Bitmap> {
	/**
	 * Parent activity.
	 */
	final ProfilePhotoViewActivity activity;

	/**
	 * Create a ProfilePhotoLoadTask 
	 */
	ProfilePhotoLoadTask(ProfilePhotoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Bitmap doInBackground(Void... args) {
		// Runs on the background thread.
		return loadBitmap(args);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Runs on the UI thread, so it may touch the image view.
		showBitmap(bitmap);
	}

	// ==================== Task methods ====================
	
	/**
	 * Load profile large image in background thread.
	 * 
	 * @param args argument of the task.
	 * @return the newly loaded bitmap.
	 */
	protected Bitmap loadBitmap(Void... args) {
		Bitmap bitmap = ImageLoader.loadBitmap(activity.requestManager,
				ServerAPIs.absoluteUrl(activity.userInfo.imageUrl));
		return bitmap;
	}
	
	/**
	 * Display the loaded bitmap.
	 */
	protected void showBitmap(Bitmap bitmap) {
		// A null bitmap leaves the image view as it was.
		if (bitmap == null) {
			return;
		}
		activity.imageView.setImage(bitmap, true);
	}
	
	/**
	 * Start executing and keep performing in parallel.<br>
	 */
	public void execute() {
		// Uses the parallel executor, so this load is not queued behind other tasks on the default
		// serial executor.
		AsyncTaskCompat.executeParallel(this);
	}	
}
