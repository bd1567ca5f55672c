/*
 * Rebuilds ExtendMenu objects from a Parcel, using the ExtendMenu(Parcel) constructor, and
 * allocates typed arrays of them.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

class ExtendMenuCreator implements Parcelable.Creator<TTTalkContent.ExtendMenu> {
    @Override
    public TTTalkContent.ExtendMenu createFromParcel(Parcel in) {
        return new TTTalkContent.ExtendMenu(in); 
    }

    @Override
    public TTTalkContent.ExtendMenu[] newArray(int size) {
        return new TTTalkContent.ExtendMenu[size];
    }
}
