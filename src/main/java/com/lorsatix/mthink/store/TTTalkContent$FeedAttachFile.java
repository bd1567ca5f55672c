package com.lorsatix.mthink.store;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.http.ServerAPIs;

import org.json.JSONException;
import org.json.JSONObject;

public class TTTalkContent$FeedAttachFile extends TTTalkContent$FeedAttachUpload {

    public static final Parcelable.Creator CREATOR = new FeedAttachFileCreator();

    /**
     * Must match the case in parseAttachment.
     */
    public int getContentType()
    {
        return 10;
    }

    /**
     * Keys missing from the JSON leave the current values in place.
     */
    protected void readExtraFromJson(JSONObject jsonobject)
    {
        if(jsonobject.has("local_cache_path"))
            localPath = jsonobject.optString("local_cache_path");
        if(jsonobject.has("remote_file_url"))
            remoteFileUrl = jsonobject.optString("remote_file_url");
    }

    protected void writeExtraToJson(JSONObject jsonobject)
        throws JSONException
    {
        if(!TextUtils.isEmpty("local_cache_path"))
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
            return ServerAPIs.getFullUrl(remoteFileUrl);
        }
    }

    /**
     * Writes the base fields first, then remoteFileUrl, matching the Parcel constructor.
     */
    public void writeToParcel(Parcel parcel, int i)
    {
        super.writeToParcel(parcel, i);
        parcel.writeString(remoteFileUrl);
    }

    public String remoteFileUrl;

    public TTTalkContent$FeedAttachFile()
    {
    }

    public TTTalkContent$FeedAttachFile(Parcel parcel)
    {
        super(parcel);
        remoteFileUrl = parcel.readString();
    }
}
