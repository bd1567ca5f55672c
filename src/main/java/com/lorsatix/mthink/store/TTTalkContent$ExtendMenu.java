package com.lorsatix.mthink.store;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * A menu entry row. As a Comparator it orders entries by menuOrder, lowest first.
 */
public class TTTalkContent$ExtendMenu extends TTTalkContent implements Parcelable, Comparator {

    public static final Parcelable.Creator CREATOR = new ExtendMenuCreator();
    public static final Uri extendMenuUri;
    public static final Uri extendMenuCodeUri;

    public int compare(Object obj, Object obj1)
    {
        return compareByOrder((TTTalkContent$ExtendMenu)obj, (TTTalkContent$ExtendMenu)obj1);
    }

    public TTTalkContent readFromCursor(Cursor cursor)
    {
        return populateFromCursor(cursor);
    }

    public static Uri buildExtendMenuUri(long l)
    {
        return ContentUris.withAppendedId(extendMenuUri, l);
    }

    public static Uri buildExtendMenuCodeUri(String s)
    {
        // s is added as one encoded path segment under extendMenuCodeField.
        return extendMenuCodeUri.buildUpon().appendPath(s).build();
    }

    /**
     * Compares only the five string fields, so menuType and menuOrder are ignored.
     */
    public boolean isSameAs(TTTalkContent$ExtendMenu mextendmenu)
    {
        return equalStrings(menuCode, mextendmenu.menuCode) && equalStrings(menuName, mextendmenu.menuName) && equalStrings(linkText, mextendmenu.linkText) && equalStrings(linkType, mextendmenu.linkType) && equalStrings(downloadUrl, mextendmenu.downloadUrl);
    }

    /**
     * True when both are null or both are equal.
     */
    private boolean equalStrings(String s, String s1)
    {
        return (s != null || s1 == null) && (s == null || s1 != null) && (s == null || s.equals(s1));
    }

    /**
     * Entries cannot be deleted through this object, so this always throws.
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
     * The order must match the Parcel constructor. rowId is not written, so an unparceled entry
     * counts as unsaved.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeString(menuCode);
        parcel.writeString(menuName);
        parcel.writeString(linkText);
        parcel.writeString(linkType);
        parcel.writeString(downloadUrl);
        parcel.writeInt(menuType);
        parcel.writeInt(menuOrder);
    }

    public ContentValues toContentValues()
    {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("menu_code", menuCode);
        contentvalues.put("menu_name", menuName);
        contentvalues.put("link_text", linkText);
        contentvalues.put("link_type", linkType);
        contentvalues.put("download_url", downloadUrl);
        contentvalues.put("menu_type", Integer.valueOf(menuType));
        contentvalues.put("extend_menu_order", Integer.valueOf(menuOrder));
        return contentvalues;
    }

    /**
     * The column order is the id, then the fields in toContentValues order.
     */
    public TTTalkContent$ExtendMenu populateFromCursor(Cursor cursor)
    {
        rowId = cursor.getLong(0);
        menuCode = cursor.getString(1);
        menuName = cursor.getString(2);
        linkText = cursor.getString(3);
        linkType = cursor.getString(4);
        downloadUrl = cursor.getString(5);
        menuType = cursor.getInt(6);
        menuOrder = cursor.getInt(7);
        return this;
    }

    public int compareByOrder(TTTalkContent$ExtendMenu mextendmenu1, TTTalkContent$ExtendMenu mextendmenu2)
    {
        return mextendmenu1.menuOrder - mextendmenu2.menuOrder;
    }

    public String menuCode;
    public String menuName;
    public String linkText;
    public String linkType;
    public String downloadUrl;
    public int menuType;
    public int menuOrder;

    static
    {
        extendMenuUri = Uri.parse(TTTalkContent.authorityUri + "/extendMenu");
        extendMenuCodeUri = Uri.parse(TTTalkContent.authorityUri + "/extendMenuCodeField");
    }

    public TTTalkContent$ExtendMenu()
    {
        // Lets the inherited insert2 and getUri target the extendMenu table.
        contentUri = extendMenuUri;
        menuOrder = 0;
    }

    public TTTalkContent$ExtendMenu(Parcel parcel)
    {
        this();
        menuCode = parcel.readString();
        menuName = parcel.readString();
        linkText = parcel.readString();
        linkType = parcel.readString();
        downloadUrl = parcel.readString();
        menuType = parcel.readInt();
        menuOrder = parcel.readInt();
    }
}
