/*
 * Parcelable creator that rebuilds TTTalkContent.Poll objects through Poll's Parcel constructor
 * and allocates Poll arrays; both overridden methods delegate to the public helpers.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

class PollCreator implements Parcelable.Creator<TTTalkContent.Poll>
{
    @Override
    public TTTalkContent.Poll createFromParcel(Parcel source){
        return createPoll(source);
    }

    @Override
    public TTTalkContent.Poll[] newArray(int size){
        return newPollArray(size);
    }

    public TTTalkContent.Poll createPoll(Parcel source){
        return new TTTalkContent.Poll(source);
    }

    public TTTalkContent.Poll[] newPollArray(int size){
        return new TTTalkContent.Poll[size];
    }
}
