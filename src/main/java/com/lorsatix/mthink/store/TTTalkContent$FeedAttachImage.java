package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.common.ProfileSource;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image attachment that also serves as a ProfileSource, with the profile getters returning
 * attachment fields.
 */
public class TTTalkContent$FeedAttachImage extends TTTalkContent$FeedAttachUpload
    implements ProfileSource
{

    /**
     * Must match the case in parseAttachment.
     */
    public int getContentType()
    {
        return 20;
    }

    protected void readExtraFromJson(JSONObject jsonobject)
    {
        // Width and height default to 0, and fileName becomes "" when the key is missing.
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

    /**
     * title, author, description and size are not written to JSON or the parcel, so both round
     * trips lose them.
     */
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
            return ServerAPIs.getFullUrl(remotePathUrl);
        }
    }

    /**
     * An existing local file wins over the remote thumbnail, so the full local image is shown.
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
            return ServerAPIs.getFullUrl(remoteThumbUrl);
        }
    }

    /**
     * Appends after the base fields, and the order must match the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeString(remoteThumbUrl);
        parcel.writeString(remotePathUrl);
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    /**
     * Removes only the file at localPath. A failed delete is retried at JVM exit, and a missing
     * file is ignored.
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

    public TTTalkContent$FeedAttachImage()
    {
    }

    public TTTalkContent$FeedAttachImage(Parcel parcel)
    {
        super(parcel);
        remoteThumbUrl = parcel.readString();
        remotePathUrl = parcel.readString();
        width = parcel.readInt();
        height = parcel.readInt();
    }
}
