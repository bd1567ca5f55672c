/*
 * Loads a picked image in the background and attaches it to the comment edit screen.
 * doInBackground saves the photo from the Uri through FileLoader. onPostExecute, on the UI thread,
 * turns the result into a FeedAttachImage, loads its preview, stores it as the layout's tag and
 * shows the layout.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.FileLoader.FileImage;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

class LoadImageTask extends AsyncTask<Void, Void, FileImage> {

	final FeedDetailCommentEditFragment fragment;
	private final Uri uri;

	LoadImageTask(FeedDetailCommentEditFragment fragment, Uri uri) {
		this.fragment = fragment;
		this.uri = uri;
	}


	protected FileImage loadFileImage(Void... params) {
		return FileLoader.savePhotoFromUri(this.uri);
	}


	protected void onImageLoaded(FileImage image) {
		// A null result leaves the current attachment untouched.
		if ( image != null ) {
			FeedAttachImage tag = new FeedAttachImage();
			tag.fileName = image.fileName;
			tag.fileSize = image.fileSize;
			tag.width = image.width;
			tag.height = image.height;
			tag.localPath = image.localPath;

			ImageLoader.loadImage(this.fragment.imageLoader, tag.getEmail(), this.fragment.attachedImage);

			// CommentEditClickListener reads this tag on save; it has no fileId yet, so it is sent
			// as a new upload.
			this.fragment.attachedImageLayout.setTag(tag);
			this.fragment.setAttachedImageVisible(true);
		}
	}


	@Override
	protected FileImage doInBackground(Void... params) {
		return loadFileImage(params);
	}


	@Override
	protected void onPostExecute(FileImage result) {
		onImageLoaded(result);
	}
}
