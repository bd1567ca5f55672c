/*
 * Parcelable.Creator that rebuilds FileLoader.FileImage objects through FileImage's Parcel
 * constructor; newArray returns an array of the requested size with every slot null.
 */
package com.lorsatix.mthink.common;

import android.os.Parcel;
import android.os.Parcelable;

class FileImageCreator implements Parcelable.Creator
{
	@Override
	public Object createFromParcel(Parcel source)
	{
		return createFileImage(source);
	}
	
	@Override
	public Object[] newArray(int size)
	{
		return createFileImageArray(size);
	}
	
	public FileLoader.FileImage createFileImage(Parcel source)
	{
		return new FileLoader.FileImage(source);
	}
	
	public FileLoader.FileImage[] createFileImageArray(int size)
	{
		return new FileLoader.FileImage[size];
	}
}
