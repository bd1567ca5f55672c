package com.lorsatix.mthink.store;

import android.text.TextUtils;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video attachment: localPath holds the video and localThumbPath holds its thumbnail.
 */
public class TTTalkContent$FeedAttachVideo extends TTTalkContent$FeedAttachImage {

    public TTTalkContent$FeedAttachVideo()
    {
    }

    /**
     * Must match the case in parseAttachment.
     */
    public int getContentType()
    {
        return 30;
    }

    protected void readExtraFromJson(JSONObject jsonobject)
    {
        width = jsonobject.optInt("width", 0);
        height = jsonobject.optInt("height", 0);
        if(jsonobject.has("local_thumb_path"))
            localThumbPath = jsonobject.optString("local_thumb_path");
        // The video path uses the key local_video_path, not local_cache_path.
        if(jsonobject.has("local_video_path"))
            localPath = jsonobject.optString("local_video_path");
        if(jsonobject.has("remote_thumb_url"))
            remoteThumbUrl = jsonobject.optString("remote_thumb_url");
        if(jsonobject.has("remote_path_url"))
            remotePathUrl = jsonobject.optString("remote_path_url");
    }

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
     * Checks the path as given rather than through FileLoader, unlike hasLocalFile.
     */
    public boolean hasLocalThumb()
    {
        if(!TextUtils.isEmpty(localThumbPath))
            return (new File(localThumbPath)).exists();
        else
            return false;
    }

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
            return ServerAPIs.getFullUrl(remoteThumbUrl);
        }
    }

    /**
     * Deletes only the thumbnail, and the video at localPath stays.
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
     * Not written to the parcel, since writeToParcel is inherited from the image class.
     */
    public String localThumbPath;
}
