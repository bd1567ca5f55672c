/*
 * Parcelable creator that rebuilds TTTalkContent.FeedRecipient objects from a Parcel and allocates
 * arrays of them.
 */
package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;

class FeedRecipientCreator implements Parcelable.Creator {
    public TTTalkContent.FeedRecipient createFromParcel(Parcel parcel) {
        return new TTTalkContent.FeedRecipient(parcel);
    }
    
    public TTTalkContent.FeedRecipient[] newArray(int i) {
        return new TTTalkContent.FeedRecipient[i];
    }
}
