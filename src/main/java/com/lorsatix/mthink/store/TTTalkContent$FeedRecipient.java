package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.logging.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feed recipient: type 0 is looked up as a user and other types as a group. Types 10 and 20 get
 * default department labels.
 */
public class TTTalkContent$FeedRecipient extends TTTalkContent implements Parcelable {

    public static final Parcelable.Creator CREATOR = new FeedRecipientCreator();

    public TTTalkContent readFromCursor(Cursor cursor)
    {
        return populateFromCursor(cursor);
    }

    /**
     * Reads fields in writeToParcel order. rowId is not parceled, so it stays -1.
     */
    public TTTalkContent$FeedRecipient(Parcel parcel)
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

    public TTTalkContent$FeedRecipient()
    {
    }

    /**
     * The column order is id, recipientId, name, dept, type, thumbUrl.
     */
    public TTTalkContent$FeedRecipient populateFromCursor(Cursor cursor)
    {
        rowId = cursor.getLong(0);
        recipientId = cursor.getString(1);
        recipientName = cursor.getString(2);
        recipientDept = cursor.getString(3);
        recipientType = cursor.getInt(4);
        thumbUrl = cursor.getString(5);
        // An empty department is filled with a label for types 10 and 20. Other types keep it
        // empty.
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

    public TTTalkContent$FeedRecipient restoreFromJson(JSONObject jsonobject)
    {
        try
        {
            // A missing id gives -1, the unsaved marker.
            rowId = jsonobject.optLong("id", -1L);
            recipientId = jsonobject.optString("recpt_id");
            recipientDept = jsonobject.optString("recpt_dept");
            // A missing type reads as 0, so the recipient is looked up as a user.
            recipientType = jsonobject.optInt("recpt_type");
            recipientName = jsonobject.optString("recpt_name");
            thumbUrl = jsonobject.optString("thumb_url");
            // Local data wins: when the user or group is found, its name and thumbnail replace the
            // stored ones.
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
                    recipientName = group.name;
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
            // On any failure the object is returned partly filled, not null.
            AppLogger.log("MTHINK", "restore - ChattFile Exception=" + exception.getMessage(), exception);
        }
        return this;
    }

    public JSONObject toJson(JSONObject jsonobject)
        throws JSONException
    {
        // Writes into the given object and returns it. org.json drops keys whose value is null.
        jsonobject.put("id", rowId);
        jsonobject.put("recpt_id", recipientId);
        jsonobject.put("recpt_dept", recipientDept);
        jsonobject.put("recpt_type", recipientType);
        jsonobject.put("recpt_name", recipientName);
        jsonobject.put("thumb_url", thumbUrl);
        return jsonobject;
    }

    public boolean isSameRecipient(TTTalkContent$FeedRecipient mfeedrecipient)
    {
        // recipientId must be non-null on this object, and names and departments are not compared.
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
