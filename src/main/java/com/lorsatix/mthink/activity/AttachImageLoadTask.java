/*
 * Copies a picked image off the UI thread and attaches it to the feed detail form. doInBackground
 * hands the Uri to FileLoader.savePhotoFromUri on AsyncTask's worker thread. onPostExecute then
 * passes the result, on the UI thread, to onImageLoaded. That method builds a FeedAttachImage,
 * shows it in fragment.attachedImage, stores it as the tag of fragment.attachLayout and reveals
 * that layout.
 */
package com.lorsatix.mthink.activity;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.store.TTTalkContent;

class AttachImageLoadTask extends AsyncTask<Void, Void, FileLoader.FileImage> {
    final FeedDetailFragment fragment;
    private final Uri uri;

    AttachImageLoadTask(FeedDetailFragment fragment, Uri uri) {
        super();
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    protected FileLoader.FileImage doInBackground(Void... voids) {
        return FileLoader.savePhotoFromUri(uri);
    }

    @Override
    protected void onPostExecute(FileLoader.FileImage image) {
        onImageLoaded(image);
    }

    /**
     * A null image changes nothing on the fragment, so an earlier attachment, if any, stays shown.
     */
    protected void onImageLoaded(FileLoader.FileImage image) {
        if (image != null) {
            TTTalkContent.FeedAttachImage attachImage = new TTTalkContent.FeedAttachImage();
            attachImage.fileName = image.fileName;
            attachImage.fileSize = image.fileSize;
            attachImage.width = image.width;
            attachImage.height = image.height;
            attachImage.localPath = image.localPath;

            ImageLoader.displayImage(fragment.requestManager, attachImage.getEmail(), fragment.attachedImage);
            fragment.attachLayout.setTag(attachImage);
            fragment.setAttachVisible(true);
        }
    }
};
