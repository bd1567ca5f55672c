/*
 * Parcelable.Creator for FeedAttachPlace: createFromParcel builds an instance through its Parcel
 * constructor, and newArray returns an empty typed array of the requested size.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatix.mthink.store.TTTalkContent.FeedAttachPlace;

class FeedAttachPlaceCreator
implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createPlace(parcel);
	}
	
	@Override
	public Object[] newArray(int i)
	{
		return createPlaceArray(i);
	}

	public FeedAttachPlace createPlace(Parcel parcel)
	{
		return new FeedAttachPlace(parcel);
	}

	public FeedAttachPlace[] createPlaceArray(int i)
	{
		return new FeedAttachPlace[i];
	}
}
