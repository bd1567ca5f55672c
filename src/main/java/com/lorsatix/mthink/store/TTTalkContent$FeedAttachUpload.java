package com.lorsatix.mthink.store;

import android.os.Parcel;

import com.lorsatix.mthink.http.MultipartTask;

public abstract class TTTalkContent$FeedAttachUpload extends TTTalkContent$FeedAttachment {

    public TTTalkContent$FeedAttachUpload()
    {
        uploader = null;
    }

    public TTTalkContent$FeedAttachUpload(Parcel parcel)
    {
        super(parcel);
    }

    /**
     * Not written to the parcel, so an unparceled attachment has no uploader.
     */
    public MultipartTask uploader;
}
