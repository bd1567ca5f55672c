/*
 * Parcelable creator that rebuilds TTTalkContent.Channel objects from a Parcel; the untyped
 * createFromParcel and newArray delegate to typed helpers, so the framework receives Channel
 * instances and Channel arrays.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * ChannelCreator
 */
class ChannelCreator implements Parcelable.Creator {
    
    public TTTalkContent.Channel newChannel (Parcel parcelIn) {
        return new TTTalkContent.Channel(parcelIn);
    }
    
    public TTTalkContent.Channel[] newChannelArray (int size) {
        return new TTTalkContent.Channel[size];
    }
    
    @Override
    public Object createFromParcel (Parcel parcelIn) {
        return newChannel(parcelIn);
    }
    
    @Override
    public Object[] newArray (int size) {
        return newChannelArray(size);
    }
}
