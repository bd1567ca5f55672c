/*
 * Maps the app's records onto Android content-provider rows, Parcels and JSON. The abstract base
 * holds the provider row id and collection URI. Its insert2, update2 and delete2 go through the
 * ContentResolver and are guarded by isSaved(). fromCursor builds the right subclass for a cursor
 * row and then calls readFromCursor, while toContentValues supplies the column values for an
 * insert. Nested subclasses cover channels, extend menus, recipients, notices and polls, and a
 * separate FeedAttachment hierarchy covers attachments that travel only as JSON and Parcels. Each
 * Parcel constructor reads fields in the order the matching writeToParcel writes them, so the two
 * must change together.
 */
package com.lorsatix.mthink.store;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.http.MultipartTask;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getUri, update2 and delete2 all build on contentUri, so a subclass sets it in its constructor
 * before they run; a rowId of -1 marks a record not yet in the provider.
 */
public abstract class TTTalkContent {

	/**
	 * Fills this object from the current cursor row and returns the object to use. fromCursor
	 * keeps whatever comes back, so an implementation may return itself, another object or null.
	 */
	public abstract TTTalkContent readFromCursor(Cursor cursor);
	/**
	 * insert2 passes the result straight to the resolver, so the values are computed at the moment
	 * of the insert.
	 */
	public abstract ContentValues toContentValues();

	/**
	 * Base of every collection URI below; each subclass appends its own path, for example Channel
	 * adds /channel.
	 */
	public static final Uri authorityUri =
			Uri.parse("content://" + TTTalkDBProvider.authority);
	/**
	 * Shared formatter for toDateKey; it uses the device's default time zone, so the same instant
	 * can give different keys on devices set to different zones.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/**
	 * Builds a record of the given class from the cursor's current row. Messages are created by
	 * the content type read from column 5, so a message cursor must carry that value there; any
	 * other class is created through its no-argument constructor. rowId comes from column 0 before
	 * readFromCursor runs. If reflection fails, the stack trace is printed and null is returned.
	 */
	public static TTTalkContent fromCursor(Cursor cursor, Class type) {
		TTTalkContent target = null;
		try {
			if (type.equals(ChattMessage.class)) {
				int contentType = cursor.getInt(5);
				target = ChattMessage.createByType(contentType);
				target.rowId = cursor.getLong(0);
				// The value readFromCursor returns replaces target, so a subclass whose
				// readFromCursor returns null makes this method return null.
				target = target.readFromCursor(cursor);
			} else {
				target = (TTTalkContent) type.newInstance();
				target.rowId = cursor.getLong(0);
				target = target.readFromCursor(cursor);
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return target;
	}

	/**
	 * Provider row id; it stays -1 until insert2 stores the id the provider returns or a cursor
	 * read sets it.
	 */
	public long rowId;
	/**
	 * Collection URI this record belongs to; getUri appends rowId to it to form the item URI.
	 */
	public Uri contentUri;
	private Uri cachedUri;
	/**
	 * Starts at -1 and is not written by any toContentValues or writeToParcel here, so it lives
	 * only in memory.
	 */
	public int index;
	/**
	 * How the sync or push handler changed this row before it is handed to listeners: 0 added,
	 * 1 updated, 2 deleted. Kept in memory only, never stored.
	 */
	public int changeType;

	/**
	 * Package-private, so only types in this package can extend it; every record starts unsaved
	 * and without URIs.
	 */
	TTTalkContent() {
		rowId = -1;
		contentUri = null;
		cachedUri = null;
		index = -1;
	}

	/**
	 * Built on the first call and reused afterwards, so a later change to rowId or contentUri is
	 * not reflected. Calling it before insert2 caches an item URI ending in -1, and insert2 does
	 * not clear that cache.
	 */
	public Uri getUri() {
		if (cachedUri == null) {
			cachedUri = ContentUris.withAppendedId(contentUri, rowId);
		}
		return cachedUri;
	}
	/**
	 * Saved means a provider row id is known; -1 is the only value treated as unsaved.
	 */
	public boolean isSaved() {
		return (rowId != -1);
	}

	/**
	 * Inserts this record once and throws UnsupportedOperationException if it already has a row
	 * id. The new id is the second path segment of the returned URI: a path of /channel/42 has the
	 * segments channel and 42, giving rowId 42.
	 */
	public Uri insert2(Context context) {
		if (isSaved())
			throw new UnsupportedOperationException();
		Uri uri = context.getContentResolver().insert(contentUri, toContentValues());
		rowId = Long.parseLong(uri.getPathSegments().get(1));
		return uri;
	}

	/**
	 * Writes only the given columns to this record's row, not toContentValues, so the row and the
	 * in-memory fields can differ afterwards. Returns the count of updated rows.
	 */
	public int update2(Context context, ContentValues values) {
		if (!isSaved())
			throw new UnsupportedOperationException();
		return context.getContentResolver().update(getUri(), values, null, null);
	}

	/**
	 * Returns the count the provider reports. rowId is left unchanged, so isSaved() still reports
	 * true after the delete.
	 */
	public int delete2(Context context) {
		if (!isSaved())
			throw new UnsupportedOperationException();
		int count = context.getContentResolver().delete(getUri(), null, null);
		return count;
	}

	/**
	 * Turns a millisecond time into a day number in yyyyMMdd form. Year, month and day are
	 * zero-padded in that order, so the keys sort the same way as the days they stand for.
	 */
	public static long toDateKey(long time) {
		return Long.valueOf(dateFormat.format(new Date(time)));
	}

    /**
     * Channel record with eight columns after the row id. It also serves as a Comparator that
     * sorts channels by channelOrder.
     */
    public static class Channel extends TTTalkContent implements Parcelable, Comparator {

        public static final Parcelable.Creator CREATOR = new ChannelCreator();
        /**
         * Collection URI for channel rows; item URIs append the row id to it.
         */
        public static final Uri channelUri;
        /**
         * Lookup URI keyed by the channel id string instead of the row id; see buildChannelIdUri.
         */
        public static final Uri channelIdFieldUri;

        /**
         * Casts both arguments, so sorting a list that holds anything other than a Channel throws
         * ClassCastException.
         */
        public int compare(Object obj, Object obj1)
        {
            return compareByOrder((Channel)obj, (Channel)obj1);
        }

        public TTTalkContent readFromCursor(Cursor cursor)
        {
            return populateFromCursor(cursor);
        }

        /**
         * Item URI for a known row id, in the same form getUri produces.
         */
        public static Uri buildChannelUri(long l)
        {
            return ContentUris.withAppendedId(channelUri, l);
        }

        /**
         * appendPath encodes the id as a single path segment, so an id containing a slash still
         * forms one segment.
         */
        public static Uri buildChannelIdUri(String s)
        {
            return channelIdFieldUri.buildUpon().appendPath(s).build();
        }

        /**
         * Changes the subscription in memory and writes only the subscribed column of this row. It
         * needs a saved row, and a channel rebuilt from a Parcel has rowId -1, so it throws here.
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
         * Compares fields without rowId or channelOrder. channelId and channelName are compared
         * with equals on this channel's values, so both must be non-null here. thumbUrl and
         * imageUrl match when both are null or both are equal, so null against "" counts as
         * different.
         */
        public boolean isSameAs(Channel mchannel)
        {
            return channelId.equals(mchannel.channelId) && channelName.equals(mchannel.channelName) && channelState == mchannel.channelState && channelType == mchannel.channelType && subscribed == mchannel.subscribed && (thumbUrl != null || mchannel.thumbUrl == null) && (thumbUrl == null || mchannel.thumbUrl != null) && (thumbUrl == null || thumbUrl.equals(mchannel.thumbUrl)) && (imageUrl != null || mchannel.imageUrl == null) && (imageUrl == null || mchannel.imageUrl != null) && (imageUrl == null || imageUrl.equals(mchannel.imageUrl));
        }

        /**
         * Always throws, whatever isSaved() says, so channel rows are never deleted through this
         * object.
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
         * The order here must match Channel(Parcel). rowId is not written, so the copy on the
         * receiving side is unsaved. subscribed is written as 1 or 0.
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

        /**
         * rowId is left out; the provider assigns it on insert.
         */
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
         * Column positions are fixed: 0 row id, 1 channel id, 2 name, 3 thumb URL, 4 image URL, 5
         * type, 6 state, 7 order, 8 subscribed. The cursor's projection must list them in this
         * order. subscribed is true only for the value 1.
         */
        public Channel populateFromCursor(Cursor cursor)
        {
            rowId = cursor.getLong(0);
            channelId = cursor.getString(1);
            channelName = cursor.getString(2);
            thumbUrl = cursor.getString(3);
            imageUrl = cursor.getString(4);
            channelType = cursor.getInt(5);
            channelState = cursor.getInt(6);
            channelOrder = cursor.getInt(7);
            subscribed = cursor.getInt(8) == 1;
            return this;
        }

        /**
         * Sorts ascending by channelOrder: orders 3 and 7 give -4, so order 3 comes first. Equal
         * orders give 0 and keep their relative positions under a stable sort.
         */
        public int compareByOrder(Channel mchannel1, Channel mchannel2)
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

        /**
         * Reading authorityUri here initialises TTTalkContent first, so the base URI exists before
         * these paths are appended to it.
         */
        static
        {
            channelUri = Uri.parse(TTTalkContent.authorityUri + "/channel");
            channelIdFieldUri = Uri.parse(TTTalkContent.authorityUri + "/channelIdField");
        }

        /**
         * A new channel sorts with order 0 until one is set.
         */
        public Channel()
        {
            contentUri = channelUri;
            channelOrder = 0;
        }

        /**
         * Reads fields in the order writeToParcel writes them. Calling this() first sets
         * contentUri, but rowId stays -1.
         */
        public Channel(Parcel parcel)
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

	/**
	 * Holds a contact's name, email and thumbnail, filled through its setters. Its cursor,
	 * ContentValues and Parcel methods produce no data, so the fields live only in memory.
	 */
	public static class Contact extends TTTalkContent implements Parcelable {

		private String name;
		private String email;
		private String thumbnail;
		private int contactId;

		public void setContactId(int contactId) {
			this.contactId = contactId;
		}

		public String getName(){
			return name;
		}

		public void setName(String name){
			this.name = name;
		}

		public String getEmail(){
			return email;
		}

		public void setEmail(String email){
			this.email = email;
		}

		public String getThumbnail(){
			return thumbnail;
		}

		public void setThumbnail(String thumbnail){
			this.thumbnail = thumbnail;
		}

		public String toString(){
			return "contactId=" + contactId + ",name=" + name + ",email=" + email + ",thumnail=" + thumbnail;
		}

		public TTTalkContent readFromCursor(Cursor cursor)
		{
			return populateFromCursor(cursor);
		}

		@Override
		public ContentValues toContentValues() {
			return null;
		}

		public Notice populateFromCursor(Cursor cursor) {
			return null;
		}

		public Contact()
		{
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}

    /**
     * Extend-menu record with seven columns after the row id. It sorts by menuOrder when used as a
     * Comparator, and like Channel its delete2 always throws.
     */
    public static class ExtendMenu extends TTTalkContent implements Parcelable, Comparator {

        public static final Parcelable.Creator CREATOR = new ExtendMenuCreator();
        public static final Uri extendMenuUri;
        public static final Uri extendMenuCodeUri;

        /**
         * Casts both arguments, so the list being sorted must hold only ExtendMenu objects.
         */
        public int compare(Object obj, Object obj1)
        {
            return compareByOrder((ExtendMenu)obj, (ExtendMenu)obj1);
        }

        public TTTalkContent readFromCursor(Cursor cursor)
        {
            return populateFromCursor(cursor);
        }

        public static Uri buildExtendMenuUri(long l)
        {
            return ContentUris.withAppendedId(extendMenuUri, l);
        }

        /**
         * Lookup URI keyed by the menu code under extendMenuCodeField, with the code encoded as
         * one path segment.
         */
        public static Uri buildExtendMenuCodeUri(String s)
        {
            return extendMenuCodeUri.buildUpon().appendPath(s).build();
        }

        /**
         * Compares the five string fields without failing on nulls; menuType, menuOrder and rowId
         * are ignored.
         */
        public boolean isSameAs(ExtendMenu mextendmenu)
        {
            return equalStrings(menuCode, mextendmenu.menuCode) && equalStrings(menuName, mextendmenu.menuName) && equalStrings(linkText, mextendmenu.linkText) && equalStrings(linkType, mextendmenu.linkType) && equalStrings(downloadUrl, mextendmenu.downloadUrl);
        }

        /**
         * True when both values are null, or both are non-null and equal: (null, null) gives true,
         * while (null, "") and ("a", null) give false.
         */
        private boolean equalStrings(String s, String s1)
        {
            return (s != null || s1 == null) && (s == null || s1 != null) && (s == null || s.equals(s1));
        }

        public int delete2(Context context)
        {
            throw new UnsupportedOperationException();
        }

        public int describeContents()
        {
            return 0;
        }

        /**
         * Must stay in step with ExtendMenu(Parcel); rowId is not written, so the rebuilt menu is
         * unsaved.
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
         * Fixed column positions: 0 row id, 1 menu code, 2 name, 3 link text, 4 link type, 5
         * download URL, 6 menu type, 7 order.
         */
        public ExtendMenu populateFromCursor(Cursor cursor)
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

        /**
         * Sorts ascending by menuOrder: 5 against 2 gives 3, so order 2 comes first.
         */
        public int compareByOrder(ExtendMenu mextendmenu1, ExtendMenu mextendmenu2)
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

        public ExtendMenu()
        {
            contentUri = extendMenuUri;
            menuOrder = 0;
        }

        /**
         * Reads fields in writeToParcel's order after this() sets contentUri; rowId stays -1.
         */
        public ExtendMenu(Parcel parcel)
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

    /**
     * Attachment metadata that travels as JSON and Parcels rather than as provider rows.
     * Subclasses supply the content type, a display URL through getEmail, and any JSON keys beyond
     * the shared ones; parseAttachment picks the subclass from content_type.
     */
    public static abstract class FeedAttachment implements Parcelable {

        public abstract int getContentType();

        public abstract String getEmail();

        protected abstract void readExtraFromJson(JSONObject jsonobject);

        protected abstract void writeExtraToJson(JSONObject jsonobject)
            throws JSONException;

        public int describeContents()
        {
            return 0;
        }

        /**
         * True only when localPath is non-empty and FileLoader resolves it to a file that exists
         * at the time of the call.
         */
        public boolean hasLocalFile()
        {
            boolean flag = false;
            if(!TextUtils.isEmpty(localPath))
                flag = FileLoader.getFileFromPath(localPath).exists();
            return flag;
        }

        /**
         * Returns the resolved File without checking that it exists; null only when localPath is
         * null or empty.
         */
        public File getLocalFile()
        {
            File file = null;
            if(!TextUtils.isEmpty(localPath))
                file = FileLoader.getFileFromPath(localPath);
            return file;
        }

        /**
         * Writes the shared fields. Each subclass calls this first and then appends its own
         * fields, and its Parcel constructor reads them back in the same order.
         */
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeString(parentId);
            parcel.writeString(fileId);
            parcel.writeInt(fileSeq);
            parcel.writeString(fileName);
            parcel.writeLong(fileSize);
            parcel.writeString(localPath);
        }

        /**
         * The base version only logs and keeps the file. FeedAttachFile does not override it, so a
         * file attachment's local copy stays, while the image, video and place types override it
         * to delete.
         */
        public void deleteLocalFile()
        {
            if(!TextUtils.isEmpty(localPath) && AppLogger.enabled)
                AppLogger.log("MTHINK", "delete - [FeedAttachment] not allow detete, type=" + getContentType() + ", mLocalPath=" + localPath);
        }

        /**
         * Writes the shared keys plus whatever writeExtraToJson adds. An empty parentId or fileId
         * is left out, and localPath is not written here because each subclass stores it under its
         * own key.
         */
        public JSONObject toJson()
            throws JSONException
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("content_type", getContentType());
            if(!TextUtils.isEmpty(parentId))
                jsonobject.put("parent_id", parentId);
            if(!TextUtils.isEmpty(fileId))
                jsonobject.put("file_id", fileId);
            jsonobject.put("file_seq", fileSeq);
            jsonobject.put("file_name", fileName);
            jsonobject.put("file_size", fileSize);
            writeExtraToJson(jsonobject);
            return jsonobject;
        }

        /**
         * Fills the shared fields and then calls readExtraFromJson. optString gives "" for a
         * missing key, so parentId, fileId and fileName are never null afterwards, and missing
         * numbers become 0.
         */
        protected FeedAttachment fromJson(JSONObject jsonobject)
        {
            parentId = jsonobject.optString("parent_id");
            fileId = jsonobject.optString("file_id");
            fileSeq = jsonobject.optInt("file_seq", 0);
            fileName = jsonobject.optString("file_name");
            fileSize = jsonobject.optLong("file_size", 0L);
            readExtraFromJson(jsonobject);
            return this;
        }

        /**
         * Chooses the subclass by content_type: 10 file, 20 image, 30 video, 50 place. Any other
         * value, including a missing key that reads as 0, returns null, so callers must handle
         * null.
         */
        public static FeedAttachment parseAttachment(JSONObject jsonobject)
        {
            FeedAttachment feedattachment = null;
            int i = jsonobject.optInt("content_type");
            switch(i)
            {
            case 10:
                feedattachment = (new FeedAttachFile()).fromJson(jsonobject);
                break;

            case 20:
                feedattachment = (new FeedAttachImage()).fromJson(jsonobject);
                break;

            case 30:
                feedattachment = (new FeedAttachVideo()).fromJson(jsonobject);
                break;

            case 50:
                feedattachment = (new FeedAttachPlace()).fromJson(jsonobject);
                break;
            }
            return feedattachment;
        }

        public String parentId;
        public String fileId;
        public int fileSeq;
        public String fileName;
        public long fileSize;
        public String localPath;

        public FeedAttachment()
        {
            fileSeq = 0;
        }

        /**
         * Reads the shared fields in writeToParcel's order; subclass constructors continue reading
         * from where this one stops.
         */
        public FeedAttachment(Parcel parcel)
        {
            fileSeq = 0;
            parentId = parcel.readString();
            fileId = parcel.readString();
            fileSeq = parcel.readInt();
            fileName = parcel.readString();
            fileSize = parcel.readLong();
            localPath = parcel.readString();
        }
    }

    /**
     * Adds the upload task for an attachment that is still being sent. uploader is written to
     * neither JSON nor Parcels, so it is null in any copy rebuilt from either.
     */
    public static abstract class FeedAttachUpload extends FeedAttachment {

        public FeedAttachUpload()
        {
            uploader = null;
        }

        public FeedAttachUpload(Parcel parcel)
        {
            super(parcel);
        }

        public MultipartTask uploader;
    }

    /**
     * Generic file attachment, content type 10, with the device path under local_cache_path and
     * the server location under remote_file_url.
     */
    public static class FeedAttachFile extends FeedAttachUpload {

        public static final Parcelable.Creator CREATOR = new FeedAttachFileCreator();

        public int getContentType()
        {
            return 10;
        }

        /**
         * When a key is absent, localPath or remoteFileUrl keeps its earlier value, which is null
         * for a freshly created object.
         */
        protected void readExtraFromJson(JSONObject jsonobject)
        {
            if(jsonobject.has("local_cache_path"))
                localPath = jsonobject.optString("local_cache_path");
            if(jsonobject.has("remote_file_url"))
                remoteFileUrl = jsonobject.optString("remote_file_url");
        }

        /**
         * local_cache_path is written only when set, while remote_file_url is always put; org.json
         * drops a put whose value is null, so a null remoteFileUrl leaves the key out.
         */
        protected void writeExtraToJson(JSONObject jsonobject)
            throws JSONException
        {
            if(!TextUtils.isEmpty(localPath))
                jsonobject.put("local_cache_path", localPath);
            jsonobject.put("remote_file_url", remoteFileUrl);
        }

        public String getEmail()
        {
            if(hasLocalFile())
            {
                String s = localPath;
                if(!s.startsWith("file:///"))
                    s = "file:///" + localPath;
                return s;
            } else
            {
                return ServerAPIs.absoluteUrl(remoteFileUrl);
            }
        }

        /**
         * Appends remoteFileUrl after the shared fields, matching FeedAttachFile(Parcel).
         */
        public void writeToParcel(Parcel parcel, int i)
        {
            super.writeToParcel(parcel, i);
            parcel.writeString(remoteFileUrl);
        }

        public String remoteFileUrl;

        public FeedAttachFile()
        {
        }

        public FeedAttachFile(Parcel parcel)
        {
            super(parcel);
            remoteFileUrl = parcel.readString();
        }
    }

    /**
     * Image attachment, content type 20, with a thumbnail URL, a full-image URL and a pixel size.
     * As a ProfileSource it returns title, author, description, size and fileName from
     * getPhotoUrl, getName, getDepartment, getId and getPhone. Neither JSON nor Parcel carries the
     * first four of these, so they hold only values set directly on the object.
     */
    public static class FeedAttachImage extends FeedAttachUpload
        implements ProfileSource
    {

        public int getContentType()
        {
            return 20;
        }

        /**
         * A missing width or height becomes 0. fileName is read again here after fromJson already
         * read it from the same key, with the same result.
         */
        protected void readExtraFromJson(JSONObject jsonobject)
        {
            width = jsonobject.optInt("width", 0);
            height = jsonobject.optInt("height", 0);
            fileName = jsonobject.optString("file_name");
            if(jsonobject.has("local_cache_path"))
                localPath = jsonobject.optString("local_cache_path");
            if(jsonobject.has("remote_thumb_url"))
                remoteThumbUrl = jsonobject.optString("remote_thumb_url");
            if(jsonobject.has("remote_path_url"))
                remotePathUrl = jsonobject.optString("remote_path_url");
        }

        /**
         * width and height are written even when 0; a null remote URL is left out by org.json.
         */
        protected void writeExtraToJson(JSONObject jsonobject)
            throws JSONException
        {
            if(!TextUtils.isEmpty(localPath))
                jsonobject.put("local_cache_path", localPath);
            jsonobject.put("remote_thumb_url", remoteThumbUrl);
            jsonobject.put("remote_path_url", remotePathUrl);
            jsonobject.put("width", width);
            jsonobject.put("height", height);
        }

        public int getWidth()
        {
            return width;
        }

        public int getHeight()
        {
            return height;
        }

        public String getPhotoUrl()
        {
            return title;
        }

        public String getName()
        {
            return author;
        }

        public String getDepartment()
        {
            return description;
        }

        public long getId()
        {
            return size;
        }

        public String getPhone()
        {
            return fileName;
        }

        public String getEmail()
        {
            if(hasLocalFile())
            {
                String s = localPath;
                if(!s.startsWith("file:///"))
                    s = "file:///" + localPath;
                return s;
            } else
            {
                return ServerAPIs.absoluteUrl(remotePathUrl);
            }
        }

        /**
         * Uses the local full image when it exists, otherwise remoteThumbUrl made absolute.
         * FeedAttachVideo overrides this to check its own thumbnail path.
         */
        public String getThumbDisplayUrl()
        {
            if(hasLocalFile())
            {
                String s = localPath;
                if(!s.startsWith("file:///"))
                    s = "file:///" + localPath;
                return s;
            } else
            {
                return ServerAPIs.absoluteUrl(remoteThumbUrl);
            }
        }

        public void writeToParcel(Parcel parcel, int i)
        {
            super.writeToParcel(parcel, i);
            parcel.writeString(remoteThumbUrl);
            parcel.writeString(remotePathUrl);
            parcel.writeInt(width);
            parcel.writeInt(height);
        }

        /**
         * Deletes the local image if it exists. When immediate deletion fails, deleteOnExit asks
         * the VM to remove the file when it exits.
         */
        public void deleteLocalFile()
        {
            if(!TextUtils.isEmpty(localPath))
            {
                File file = FileLoader.getFileFromPath(localPath);
                if(file.exists())
                {
                    if(AppLogger.enabled)
                        AppLogger.log("MTHINK", "delete - [FeedAttachImage] mLocalPath=" + localPath);
                    if(!file.delete())
                        file.deleteOnExit();
                }
            }
        }

        public int width;
        public int height;
        public String remoteThumbUrl;
        public String remotePathUrl;
        public String title;
        public String author;
        public String description;
        public long size;
        public static final Parcelable.Creator CREATOR = new FeedAttachImageCreator();

        public FeedAttachImage()
        {
        }

        /**
         * Continues after the shared fields in writeToParcel's order. title, author, description
         * and size are not parceled and arrive as null or 0.
         */
        public FeedAttachImage(Parcel parcel)
        {
            super(parcel);
            remoteThumbUrl = parcel.readString();
            remotePathUrl = parcel.readString();
            width = parcel.readInt();
            height = parcel.readInt();
        }
    }

    /**
     * Video attachment, content type 30, reusing the image type's size and remote URLs. localPath
     * holds the video file under local_video_path, and localThumbPath holds a separate thumbnail
     * on the device.
     */
    public static class FeedAttachVideo extends FeedAttachImage {

        /**
         * Anonymous creator that rebuilds videos through FeedAttachVideo(Parcel).
         */
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public Object createFromParcel(Parcel parcel)
            {
                return new FeedAttachVideo(parcel);
            }

            public Object[] newArray(int i)
            {
                return new FeedAttachVideo[i];
            }
        };

        public FeedAttachVideo()
        {
        }

        /**
         * Reads the image fields through super, then the thumbnail path that writeToParcel appends
         * last.
         */
        public FeedAttachVideo(Parcel parcel)
        {
            super(parcel);
            localThumbPath = parcel.readString();
        }

        /**
         * Appends the thumbnail path after the image fields, matching the Parcel constructor.
         */
        public void writeToParcel(Parcel parcel, int i)
        {
            super.writeToParcel(parcel, i);
            parcel.writeString(localThumbPath);
        }

        public int getContentType()
        {
            return 30;
        }

        /**
         * Replaces the image version rather than calling it, so local_cache_path is not read for
         * videos; the video path comes from local_video_path instead.
         */
        protected void readExtraFromJson(JSONObject jsonobject)
        {
            width = jsonobject.optInt("width", 0);
            height = jsonobject.optInt("height", 0);
            if(jsonobject.has("local_thumb_path"))
                localThumbPath = jsonobject.optString("local_thumb_path");
            if(jsonobject.has("local_video_path"))
                localPath = jsonobject.optString("local_video_path");
            if(jsonobject.has("remote_thumb_url"))
                remoteThumbUrl = jsonobject.optString("remote_thumb_url");
            if(jsonobject.has("remote_path_url"))
                remotePathUrl = jsonobject.optString("remote_path_url");
        }

        /**
         * Writes local_video_path in place of the image's local_cache_path, and adds the thumbnail
         * path only when it is set.
         */
        protected void writeExtraToJson(JSONObject jsonobject)
            throws JSONException
        {
            if(!TextUtils.isEmpty(localThumbPath))
                jsonobject.put("local_thumb_path", localThumbPath);
            if(!TextUtils.isEmpty(localPath))
                jsonobject.put("local_video_path", localPath);
            jsonobject.put("remote_thumb_url", remoteThumbUrl);
            jsonobject.put("remote_path_url", remotePathUrl);
            jsonobject.put("width", width);
            jsonobject.put("height", height);
        }

        /**
         * Checks the thumbnail path as a plain File, without the FileLoader path handling that
         * localPath goes through.
         */
        public boolean hasLocalThumb()
        {
            if(!TextUtils.isEmpty(localThumbPath))
                return (new File(localThumbPath)).exists();
            else
                return false;
        }

        /**
         * Prefers the device thumbnail, then the remote one. getEmail is inherited, so the full
         * URL still points at the local video or at remotePathUrl.
         */
        public String getThumbDisplayUrl()
        {
            if(hasLocalThumb())
            {
                String s = localThumbPath;
                if(!s.startsWith("file:///"))
                    s = "file:///" + localThumbPath;
                return s;
            } else
            {
                return ServerAPIs.absoluteUrl(remoteThumbUrl);
            }
        }

        /**
         * Deletes only the thumbnail file; this override never touches the video at localPath.
         */
        public void deleteLocalFile()
        {
            if(!TextUtils.isEmpty(localThumbPath))
            {
                File file = new File(localThumbPath);
                if(file.exists())
                {
                    if(AppLogger.enabled)
                        AppLogger.log("MTHINK", "delete - [FeedAttachVideo] mLocalThumbFile=" + localThumbPath);
                    if(!file.delete())
                        file.deleteOnExit();
                }
            }
        }

        /**
         * Written to the parcel after the image fields.
         */
        public String localThumbPath;
    }

    /**
     * Location attachment, content type 50, holding an address and coordinates plus a file with
     * width and height, stored under local_cache_path and remote_path_url.
     */
    public static class FeedAttachPlace extends FeedAttachUpload {

        public static final Parcelable.Creator CREATOR = new FeedAttachPlaceCreator();

        /**
         * Both coordinates must be non-zero, so a point with latitude 0.0 or longitude 0.0 counts
         * as having none, the same as a value that readExtraFromJson found missing.
         */
        public boolean hasCoordinates()
        {
            return longitude != 0.0D && latitude != 0.0D;
        }

        public int getContentType()
        {
            return 50;
        }

        protected void readExtraFromJson(JSONObject jsonobject)
        {
            width = jsonobject.optInt("width", 0);
            height = jsonobject.optInt("height", 0);
            if(jsonobject.has("local_cache_path"))
                localPath = jsonobject.optString("local_cache_path");
            if(jsonobject.has("remote_path_url"))
                remotePathUrl = jsonobject.optString("remote_path_url");
            // A missing address becomes "", and a missing latitude or longitude becomes 0.0.
            address = jsonobject.optString("address");
            latitude = jsonobject.optDouble("latitude", 0.0D);
            longitude = jsonobject.optDouble("longitude", 0.0D);
        }

        protected void writeExtraToJson(JSONObject jsonobject)
            throws JSONException
        {
            if(!TextUtils.isEmpty(localPath))
                jsonobject.put("local_cache_path", localPath);
            jsonobject.put("remote_path_url", remotePathUrl);
            jsonobject.put("width", width);
            jsonobject.put("height", height);
            jsonobject.put("address", address);
            // JSONObject rejects NaN, so this throws when a coordinate is NaN.
            jsonobject.put("latitude", latitude);
            jsonobject.put("longitude", longitude);
        }

        public String getEmail()
        {
            if(hasLocalFile())
            {
                String s = localPath;
                if(!s.startsWith("file:///"))
                    s = "file:///" + localPath;
                return s;
            } else
            {
                return ServerAPIs.absoluteUrl(remotePathUrl);
            }
        }

        /**
         * Appends fields after the shared ones in the order FeedAttachPlace(Parcel) reads them.
         */
        public void writeToParcel(Parcel parcel, int i)
        {
            super.writeToParcel(parcel, i);
            parcel.writeString(remotePathUrl);
            parcel.writeInt(width);
            parcel.writeInt(height);
            parcel.writeString(address);
            parcel.writeDouble(latitude);
            parcel.writeDouble(longitude);
        }

        public void deleteLocalFile()
        {
            if(!TextUtils.isEmpty(localPath))
            {
                File file = FileLoader.getFileFromPath(localPath);
                if(file.exists())
                {
                    if(AppLogger.enabled)
                        AppLogger.log("MTHINK", "delete - [FeedAttachPlace] mLocalPath=" + localPath);
                    if(!file.delete())
                        file.deleteOnExit();
                }
            }
        }

        public int width;
        public int height;
        public String remotePathUrl;
        public String address;
        public double latitude;
        public double longitude;

        /**
         * address starts as null, but readExtraFromJson turns a missing address into "".
         */
        public FeedAttachPlace()
        {
            address = null;
        }

        public FeedAttachPlace(Parcel parcel)
        {
            super(parcel);
            remotePathUrl = parcel.readString();
            width = parcel.readInt();
            height = parcel.readInt();
            address = parcel.readString();
            latitude = parcel.readDouble();
            longitude = parcel.readDouble();
        }
    }

    /**
     * Feed recipient stored as a provider row, JSON or Parcel. It is resolved through the user
     * cache when recipientType is 0 and through the group cache for any other type.
     */
    public static class FeedRecipient extends TTTalkContent implements Parcelable {

        public static final Parcelable.Creator CREATOR = new FeedRecipientCreator();

        public TTTalkContent readFromCursor(Cursor cursor)
        {
            return populateFromCursor(cursor);
        }

        /**
         * Reads fields in writeToParcel's order. rowId is not parceled, so it stays -1 here even
         * though toJson keeps it.
         */
        public FeedRecipient(Parcel parcel)
        {
            recipientId = parcel.readString();
            recipientName = parcel.readString();
            recipientDept = parcel.readString();
            recipientType = parcel.readInt();
            thumbUrl = parcel.readString();
        }

        @Override
        public ContentValues toContentValues() {
            return null;
        }

        public FeedRecipient()
        {
        }

        /**
         * Fixed columns: 0 row id, 1 recipient id, 2 name, 3 dept, 4 type, 5 thumb URL. An empty
         * dept is filled from string resources for types 10 and 20 only, which needs
         * TTTalkApplication.instance to be set.
         */
        public FeedRecipient populateFromCursor(Cursor cursor)
        {
            rowId = cursor.getLong(0);
            recipientId = cursor.getString(1);
            recipientName = cursor.getString(2);
            recipientDept = cursor.getString(3);
            recipientType = cursor.getInt(4);
            thumbUrl = cursor.getString(5);
            if(TextUtils.isEmpty(recipientDept))
            {
                Resources resources = TTTalkApplication.instance.getResources();
                if(recipientType == 10)
                    recipientDept = resources.getString(StringResourceIds.group_base_group);
                else if(recipientType == 20)
                    recipientDept = resources.getString(StringResourceIds.group_work_group);
            }
            return this;
        }

        /**
         * Reads the keys toJson writes, then prefers the cached name and thumbnail: type 0 looks
         * up a UserRecord and any other type a Group, both by recipientId, and the JSON values
         * stay when the cache has no entry. A missing id gives rowId -1. Any exception is logged
         * and the partly filled object is still returned.
         */
        public FeedRecipient restoreFromJson(JSONObject jsonobject)
        {
            try
            {
                rowId = jsonobject.optLong("id", -1L);
                recipientId = jsonobject.optString("recpt_id");
                recipientDept = jsonobject.optString("recpt_dept");
                recipientType = jsonobject.optInt("recpt_type");
                recipientName = jsonobject.optString("recpt_name");
                thumbUrl = jsonobject.optString("thumb_url");
                if(recipientType == 0)
                {
                    UserRecord userrecord = TalkDataSet.getInstance().getUser(recipientId);
                    if(userrecord != null)
                    {
                        recipientName = userrecord.userName;
                        thumbUrl = userrecord.thumbUrl;
                    }
                } else
                {
                    Group group = TalkDataSet.getInstance().getGroup(recipientId);
                    if(group != null)
                    {
                        recipientName = group.groupName;
                        thumbUrl = group.thumbUrl;
                    }
                }
                if(TextUtils.isEmpty(recipientDept))
                {
                    Resources resources = TTTalkApplication.instance.getResources();
                    if(recipientType == 10)
                        recipientDept = resources.getString(StringResourceIds.group_base_group);
                    else
                    if(recipientType == 20)
                        recipientDept = resources.getString(StringResourceIds.group_work_group);
                }
            }
            catch(Exception exception)
            {
                AppLogger.log("MTHINK", "restore - ChattFile Exception=" + exception.getMessage(), exception);
            }
            return this;
        }

        /**
         * Writes into the caller's object and returns it, so these keys can be added to an
         * existing object; a null name, dept or thumb URL is left out by org.json.
         */
        public JSONObject toJson(JSONObject jsonobject)
            throws JSONException
        {
            jsonobject.put("id", rowId);
            jsonobject.put("recpt_id", recipientId);
            jsonobject.put("recpt_dept", recipientDept);
            jsonobject.put("recpt_type", recipientType);
            jsonobject.put("recpt_name", recipientName);
            jsonobject.put("thumb_url", thumbUrl);
            return jsonobject;
        }

        /**
         * The same id and type count as the same recipient, whatever the name or dept; recipientId
         * must be non-null on this object.
         */
        public boolean isSameRecipient(FeedRecipient mfeedrecipient)
        {
            return recipientId.equals(mfeedrecipient.recipientId) && recipientType == mfeedrecipient.recipientType;
        }

        public int describeContents()
        {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeString(recipientId);
            parcel.writeString(recipientName);
            parcel.writeString(recipientDept);
            parcel.writeInt(recipientType);
            parcel.writeString(thumbUrl);
        }

        public String recipientId;
        public String recipientName;
        public String recipientDept;
        public int recipientType;
        public String thumbUrl;
    }

	/**
	 * Notice built from push payloads or from restored JSON. Its cursor, ContentValues and Parcel
	 * methods produce no data, so toJson and fromRestoreJson carry only noticeId, noticeTitle and
	 * senderName.
	 */
	public static class Notice extends TTTalkContent implements Parcelable {

		/**
		 * Pending means status 0; NoticeDetail bases this on its item list instead.
		 */
		public boolean isPending() {
			boolean pending = false;
			if (status == 0) {
				pending = true;
			}
			return pending;
		}

		public int getStatus() {
			return status;
		}

		/**
		 * Reads notiMsgId from the top level and the title and sender from the nested alert
		 * object. Without an alert object, optJSONObject gives null, the next line throws, and the
		 * method logs and returns null.
		 */
		public static Notice fromNotiGcmJson(JSONObject obj) {
			Notice data = null;
			try {
				data = new Notice();
				data.noticeId = obj.optString("notiMsgId");
				JSONObject alertObj = obj.optJSONObject("alert");
				data.noticeTitle = alertObj.optString("message");
				data.senderName = alertObj.optString("sender");
			} catch (Exception ex) {
				AppLogger.log("MTHINK", "toNotiGcmParse - Exception=" + ex.getMessage(), ex);
				data = null;
			}
			return data;
		}

		/**
		 * Flat payload. optString never throws and gives "" for a missing key, so a Notice is
		 * returned even when every key is absent.
		 */
		public static Notice fromNotiMqttJson(JSONObject obj) {
			Notice data = null;
			try {
				data = new Notice();
				data.noticeId = obj.optString("notiMsgId");
				data.noticeTitle = obj.optString("notiTitle");
				data.senderName = obj.optString("sendUserName");
			} catch (Exception ex) {
				AppLogger.log("MTHINK", "toNotiMqttParse - Exception=" + ex.getMessage(), ex);
				data = null;
			}
			return data;
		}

		/**
		 * Reads the keys toJson writes; a senderName that toJson left out comes back as "".
		 */
		public static Notice fromRestoreJson(JSONObject obj) {
			Notice data = null;
			try{
				data = new Notice();
				data.noticeId = obj.optString("noticeId");
				data.noticeTitle = obj.optString("noticeTitle");
				data.senderName = obj.optString("senderName");
			}catch(Exception ex){
				AppLogger.log("MTHINK", "toNotiRestore - Exception=" + ex.getMessage(), ex);
				data = null;
			}
			return data;
		}

		public Notice()
		{
		}

		@Override
		public ContentValues toContentValues() {
			return null;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {

		}

		public boolean flagged;
		public int kind;
		public int status;
		public long timestamp;
		public String noticeId;
		public String noticeText;
		public String noticeTitle;
		public String senderName;
		public String senderId;

		/**
		 * Keeps only the id, the title and a non-empty senderName, so status, timestamp and the
		 * other fields are lost. A null id or title is left out by org.json.
		 */
		public String toJson() throws JSONException {
			JSONObject obj = new JSONObject();
			obj.put("noticeId", noticeId);
			obj.put("noticeTitle", noticeTitle);
			if(!TextUtils.isEmpty(senderName)){
				obj.put("senderName", senderName);
			}

			return obj.toString();
		}

		public Notice populateFromCursor(Cursor cursor)
		{
			return null;
		}

		public TTTalkContent readFromCursor(Cursor cursor)
		{
			return populateFromCursor(cursor);
		}
	}

	/**
	 * Notice that carries a list of items, with pending state and status taken from that list
	 * instead of the status field: three items give getStatus() 3 and isPending() true.
	 */
	public static class NoticeDetail extends Notice {

		public boolean isPending()
		{
			return !items.isEmpty();
		}

		public int getStatus()
		{
			return items.size();
		}

		/**
		 * Returns the live list, so changes a caller makes affect this notice.
		 */
		public ArrayList getItems()
		{
			return items;
		}

		public void addItem(Attachment mnoticeitem)
		{
			items.add(mnoticeitem);
		}

		public boolean expanded;
		public String detail;
		public ArrayList items;

	    public NoticeDetail()
	    {
	    	super();
	        items = new ArrayList();
	    }
	}

    /**
     * Poll built from push or restored JSON, with its answer and user lists kept in memory.
     * Parcels carry the descriptive fields and the two flags; notShared, the counts and both lists
     * are not parceled and arrive as false, zero or empty.
     */
    public static class Poll extends TTTalkContent implements Parcelable {

    	public boolean hasNoAnswers()
    	{
    		return answers.isEmpty();
    	}
    	public void addAnswer(ContentBase contentbase)
    	{
    		answers.add(contentbase);
    	}
    	public ArrayList getAnswers()
    	{
    		return answers;
    	}
    	/**
    	 * Linear search returning the first answer whose index equals i; null when none matches or
    	 * the list is empty.
    	 */
    	public ContentBase findAnswer(int i)
    	{
    		ContentBase contentbase = null;
    		Iterator iterator = answers.iterator();
    		do
    		{
    			if(!iterator.hasNext())
    				break;
    			ContentBase contentbase1 = (ContentBase)iterator.next();
    			if(contentbase1.index != i)
    				continue;
    			contentbase = contentbase1;
    			break;
    		} while(true);
    		return contentbase;
    	}
    	/**
    	 * Id and user come from the top level and the title from the nested alert message; a
    	 * missing alert object makes the method log and return null.
    	 */
    	public static Poll fromAlertJson(JSONObject jsonobject)
    	{
    		Poll data = null;
    		try
    		{
    			data = new Poll();
    			data.pollId = jsonobject.optString("pollId");
    			data.userId = jsonobject.optString("userId");
    			JSONObject alertObject = jsonobject.optJSONObject("alert");
    			data.pollTitle = alertObject.optString("message");
    		}
    		catch(Exception exception)
    		{
    			AppLogger.log("MTHINK", "toRestore - Exception=" + exception.getMessage(), exception);
    			data = null;
    		}
    		return data;
    	}

    	/**
    	 * Flat payload in which the user id is under userId.
    	 */
    	public static Poll fromPollJson(JSONObject jsonobject)
    	{
    		Poll data = null;
    		try
    		{
    			data = new Poll();
    			data.pollId = jsonobject.optString("pollId");
    			data.pollTitle = jsonobject.optString("pollTitle");
    			data.userId = jsonobject.optString("userId");
    		}
    		catch(Exception exception)
    		{
    			AppLogger.log("MTHINK", "toRestore - Exception=" + exception.getMessage(), exception);
    			data = null;
    		}
    		return data;
    	}

    	/**
    	 * Same as fromPollJson except that the user id is read from sender.
    	 */
    	public static Poll fromSenderJson(JSONObject jsonobject)
    	{
    		Poll data = null;
    		try
    		{
    			data = new Poll();
    			data.pollId = jsonobject.optString("pollId");
    			data.pollTitle = jsonobject.optString("pollTitle");
    			data.userId = jsonobject.optString("sender");
    		}
    		catch(Exception exception)
    		{
    			AppLogger.log("MTHINK", "toRestore - Exception=" + exception.getMessage(), exception);
    			data = null;
    		}
    		return data;
    	}

        public int describeContents()
        {
            return 0;
        }

        /**
         * The order must match Poll(Parcel); anonymous and multipleChoice are written as 1 or 0.
         */
        public void writeToParcel(Parcel parcel, int i)
        {
            parcel.writeString(pollId);
            parcel.writeString(pollTitle);
            parcel.writeString(description);
            parcel.writeString(userId);
            parcel.writeString(ownerName);
            parcel.writeString(createdAt);
            parcel.writeLong(startTime);
            parcel.writeLong(endTime);
            parcel.writeInt(pollType);
            int anonymousFlag;
            if(anonymous)
                anonymousFlag = 1;
            else
                anonymousFlag = 0;
            parcel.writeInt(anonymousFlag);
            int j;
            if(multipleChoice)
                j = 1;
            else
                j = 0;
            parcel.writeInt(j);
        }

        public ContentValues toContentValues()
        {
            return null;
        }

        public TTTalkContent readFromCursor(Cursor cursor)
        {
            return null;
        }

        /**
         * Writes userId under the key senderId; every other field is left out of the JSON.
         */
        public String toJson()
            throws JSONException
        {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("pollId", pollId);
            jsonobject.put("pollTitle", pollTitle);
            jsonobject.put("senderId", userId);
            return jsonobject.toString();
        }

        public static final Parcelable.Creator CREATOR = new PollCreator();
        public static final Uri pollUri;
        public String pollId;
        public String pollTitle;
        public String description;
        public String userId;
        public String ownerName;
        public String createdAt;
        public long startTime;
        public long endTime;
        public int pollType;
        public boolean anonymous;
        public boolean multipleChoice;
        /**
         * True when the poll result is not shared (pollShareYn 0).
         */
        public boolean notShared;
        public int voteCount;
        public int answerCount;
        public ArrayList users;
        public ArrayList answers;

        static
        {
            pollUri = Uri.parse(TTTalkContent.authorityUri + "/poll");
        }

        /**
         * Both lists start empty, so hasNoAnswers, addAnswer and findAnswer work straight away.
         */
        public Poll()
        {
            users = new ArrayList();
            answers = new ArrayList();
        }

        /**
         * Creates its own empty lists because it does not call this(), then reads fields in
         * writeToParcel's order.
         */
        public Poll(Parcel parcel)
        {
            users = new ArrayList();
            answers = new ArrayList();
            pollId = parcel.readString();
            pollTitle = parcel.readString();
            description = parcel.readString();
            userId = parcel.readString();
            ownerName = parcel.readString();
            createdAt = parcel.readString();
            startTime = parcel.readLong();
            endTime = parcel.readLong();
            pollType = parcel.readInt();
            boolean flag;
            boolean flag1;
            if(parcel.readInt() == 1)
                flag = true;
            else
                flag = false;
            anonymous = flag;
            if(parcel.readInt() == 1)
                flag1 = true;
            else
                flag1 = false;
            multipleChoice = flag1;
        }
    }
}
