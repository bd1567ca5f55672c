package com.lorsatix.mthink.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * A channel row. As a Comparator it orders channels by channelOrder, lowest first.
 */
public class TTTalkContent$Channel extends TTTalkContent implements Parcelable, Comparator {

    public static final Parcelable.Creator CREATOR = new ChannelCreator();
    public static final Uri channelUri;
    public static final Uri channelIdFieldUri;

    public int compare(Object obj, Object obj1)
    {
        return compareByOrder((TTTalkContent$Channel)obj, (TTTalkContent$Channel)obj1);
    }

    public TTTalkContent readFromCursor(Cursor cursor)
    {
        return populateFromCursor(cursor);
    }

    public static Uri buildChannelUri(long l)
    {
        return ContentUris.withAppendedId(channelUri, l);
    }

    public static Uri buildChannelIdUri(String s)
    {
        // s is added as one encoded path segment under channelIdField.
        return channelIdFieldUri.buildUpon().appendPath(s).build();
    }

    /**
     * Requires a saved row. The field changes before the write, only the subscribed column is
     * updated, and the update count is not checked.
     */
    public void setSubscribed(Context context, boolean flag)
    {
        if(!isSaved())
            throw new UnsupportedOperationException();
        subscribed = flag;
        ContentValues contentvalues = new ContentValues();
        ContentResolver contentresolver = context.getContentResolver();
        contentvalues.put("subscribed", Boolean.valueOf(flag));
        contentresolver.update(getUri(), contentvalues, null, null);
    }

    /**
     * channelId and channelName on this object must be non-null. Thumb and image URLs match when
     * both are null or both are equal, and channelOrder is not compared.
     */
    public boolean isSameAs(TTTalkContent$Channel mchannel)
    {
        return channelId.equals(mchannel.channelId) && channelName.equals(mchannel.channelName) && channelState == mchannel.channelState && channelType == mchannel.channelType && subscribed == mchannel.subscribed && (thumbUrl != null || mchannel.thumbUrl == null) && (thumbUrl == null || mchannel.thumbUrl != null) && (thumbUrl == null || thumbUrl.equals(mchannel.thumbUrl)) && (imageUrl != null || mchannel.imageUrl == null) && (imageUrl == null || mchannel.imageUrl != null) && (imageUrl == null || imageUrl.equals(mchannel.imageUrl));
    }

    /**
     * Channels cannot be deleted through this object, so this always throws.
     */
    public int delete2(Context context)
    {
        throw new UnsupportedOperationException();
    }

    public int describeContents()
    {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor. rowId is not written, so an
     * unparceled channel counts as unsaved.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(channelId);
        parcel.writeString(channelName);
        parcel.writeString(thumbUrl);
        parcel.writeString(imageUrl);
        parcel.writeInt(channelType);
        parcel.writeInt(channelState);
        parcel.writeInt(channelOrder);
        int j;
        if(subscribed)
            j = 1;
        else
            j = 0;
        parcel.writeInt(j);
    }

    public ContentValues toContentValues()
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("channel_id", channelId);
        contentvalues.put("channel_name", channelName);
        contentvalues.put("thumb_url", thumbUrl);
        contentvalues.put("image_url", imageUrl);
        contentvalues.put("type", Integer.valueOf(channelType));
        contentvalues.put("state", Integer.valueOf(channelState));
        contentvalues.put("channel_order", Integer.valueOf(channelOrder));
        contentvalues.put("subscribed", Boolean.valueOf(subscribed));
        return contentvalues;
    }

    /**
     * The column order must be the id, then the fields in toContentValues order.
     */
    public TTTalkContent$Channel populateFromCursor(Cursor cursor)
    {
        rowId = cursor.getLong(0);
        channelId = cursor.getString(1);
        channelName = cursor.getString(2);
        thumbUrl = cursor.getString(3);
        imageUrl = cursor.getString(4);
        channelType = cursor.getInt(5);
        channelState = cursor.getInt(6);
        channelOrder = cursor.getInt(7);
        // subscribed is stored as an integer, and only 1 reads as true.
        subscribed = cursor.getInt(8) == 1;
        return this;
    }

    public int compareByOrder(TTTalkContent$Channel mchannel1, TTTalkContent$Channel mchannel2)
    {
        return mchannel1.channelOrder - mchannel2.channelOrder;
    }

    public String channelId;
    public String channelName;
    public String thumbUrl;
    public String imageUrl;
    public int channelType;
    public int channelState;
    public int channelOrder;
    public boolean subscribed;

    static
    {
        channelUri = Uri.parse(TTTalkContent.authorityUri + "/channel");
        channelIdFieldUri = Uri.parse(TTTalkContent.authorityUri + "/channelIdField");
    }

    public TTTalkContent$Channel()
    {
        // Lets the inherited insert2 and getUri target the channel table.
        contentUri = channelUri;
        channelOrder = 0;
    }

    public TTTalkContent$Channel(Parcel parcel)
    {
        this();
        channelId = parcel.readString();
        channelName = parcel.readString();
        thumbUrl = parcel.readString();
        imageUrl = parcel.readString();
        channelType = parcel.readInt();
        channelState = parcel.readInt();
        channelOrder = parcel.readInt();
        boolean flag;
        if(parcel.readInt() == 1)
            flag = true;
        else
            flag = false;
        subscribed = flag;
    }
}
