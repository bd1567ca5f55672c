/*
 * Parcelable.Creator for FeedAttachFile: createFromParcel builds an instance through its Parcel
 * constructor, and newArray returns an empty typed array of the requested size.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatix.mthink.store.TTTalkContent.FeedAttachFile;

class FeedAttachFileCreator
implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel parcel)
	{
		return createFile(parcel);
	}
	
	@Override
	public Object[] newArray(int i)
	{
		return createFileArray(i);
	}

	public FeedAttachFile createFile(Parcel parcel)
	{
		return new FeedAttachFile(parcel);
	}

	public FeedAttachFile[] createFileArray(int i)
	{
		return new FeedAttachFile[i];
	}
}
