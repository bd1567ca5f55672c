package com.lorsatix.mthink.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A "helper" object to be used when creating a BundleChattRead from
 * a Parcel.
 * @see android.os.Parcelable
 */
class MemberPopBundleChattReadCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createBundle(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createBundleArray(size);
    }

    public MemberPopActivity.BundleChattRead createBundle(Parcel source) {
        return new MemberPopActivity.BundleChattRead(source);
    }

    public MemberPopActivity.BundleChattRead[] createBundleArray(int size) {
        return new MemberPopActivity.BundleChattRead[size];
    }
}
