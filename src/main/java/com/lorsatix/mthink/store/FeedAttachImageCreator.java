/*
 * Parcelable.Creator for FeedAttachImage: createFromParcel builds an instance through its Parcel
 * constructor, and newArray returns an empty typed array of the requested size.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatix.mthink.store.TTTalkContent.FeedAttachImage;

class FeedAttachImageCreator
implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createImage(parcel);
	}
	
	@Override
	public Object[] newArray(int i)
	{
		return createImageArray(i);
	}

	public FeedAttachImage createImage(Parcel parcel)
	{
		return new FeedAttachImage(parcel);
	}

	public FeedAttachImage[] createImageArray(int i)
	{
		return new FeedAttachImage[i];
	}
}
