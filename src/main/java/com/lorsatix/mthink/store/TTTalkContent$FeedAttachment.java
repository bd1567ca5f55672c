package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the feed attachments. The content type codes 10, 20, 30 and 50 select the subclass in
 * parseAttachment.
 */
public abstract class TTTalkContent$FeedAttachment implements Parcelable {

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
     * False for an empty path. Otherwise true only if the file exists.
     */
    public boolean hasLocalFile()
    {
        boolean flag = false;
        if(!TextUtils.isEmpty(localPath))
            flag = FileLoader.getFileFromPath(localPath).exists();
        return flag;
    }

    /**
     * Null for an empty path, and the returned file may not exist.
     */
    public File getLocalFile()
    {
        File file = null;
        if(!TextUtils.isEmpty(localPath))
            file = FileLoader.getFileFromPath(localPath);
        return file;
    }

    /**
     * Subclasses append their fields after these, and the Parcel constructor reads them in this
     * order.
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
     * This class never deletes anything and only logs. Subclasses that own a file override this.
     */
    public void deleteLocalFile()
    {
        if(!TextUtils.isEmpty(localPath) && AppLogger.enabled)
            AppLogger.log("MTHINK", "delete - [FeedAttachment] not allow detete, type=" + getContentType() + ", mLocalPath=" + localPath);
    }

    /**
     * The base keys go first so writeExtraToJson can add to or overwrite them. Empty parent and
     * file ids are left out.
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
     * Missing ids and file name become "", and missing numbers become 0.
     */
    protected TTTalkContent$FeedAttachment fromJson(JSONObject jsonobject)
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
     * An unknown or missing content_type yields null.
     */
    public static TTTalkContent$FeedAttachment parseAttachment(JSONObject jsonobject)
    {
        TTTalkContent$FeedAttachment feedattachment = null;
        int i = jsonobject.optInt("content_type");
        switch(i)
        {
        case 10:
            feedattachment = (new TTTalkContent$FeedAttachFile()).fromJson(jsonobject);
            break;

        case 20:
            feedattachment = (new TTTalkContent$FeedAttachImage()).fromJson(jsonobject);
            break;

        case 30:
            feedattachment = (new TTTalkContent$FeedAttachVideo()).fromJson(jsonobject);
            break;

        case 50:
            feedattachment = (new TTTalkContent$FeedAttachPlace()).fromJson(jsonobject);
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

    public TTTalkContent$FeedAttachment()
    {
        fileSeq = 0;
    }

    public TTTalkContent$FeedAttachment(Parcel parcel)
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
