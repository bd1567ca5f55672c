package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.common.FileLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class TTTalkContent$FeedAttachPlace extends TTTalkContent$FeedAttachUpload {

    public static final Parcelable.Creator CREATOR = new FeedAttachPlaceCreator();

    /**
     * A coordinate of exactly 0.0 counts as absent, so points on the equator or prime meridian
     * report none.
     */
    public boolean hasCoordinates()
    {
        return longitude != 0.0D && latitude != 0.0D;
    }

    /**
     * Must match the case in parseAttachment.
     */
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
        // A missing address becomes "", and a missing latitude or longitude becomes NaN.
        address = jsonobject.optString("address");
        latitude = jsonobject.optDouble("latitude");
        longitude = jsonobject.optDouble("longitude");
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
        // JSONObject rejects NaN, so this throws when a coordinate was missing on read.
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
            return ServerAPIs.getFullUrl(remotePathUrl);
        }
    }

    /**
     * Appends after the base fields, and the order must match the Parcel constructor.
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

    /**
     * Removes only the file at localPath, and a failed delete is retried at JVM exit.
     */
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

    public TTTalkContent$FeedAttachPlace()
    {
        address = null;
    }

    public TTTalkContent$FeedAttachPlace(Parcel parcel)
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
