package com.lorsatix.mthink.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TTTalkContent$Poll extends TTTalkContent implements Parcelable {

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
	 * Returns the first answer whose index equals i, or null if none does.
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
	 * The title comes from the nested "alert" object. Without that object the call throws and null
	 * is returned.
	 */
	public static TTTalkContent$Poll fromAlertJson(JSONObject jsonobject)
	{
		TTTalkContent$Poll data = null;
		try
		{
			data = new TTTalkContent$Poll();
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

	public static TTTalkContent$Poll fromPollJson(JSONObject jsonobject)
	{
		TTTalkContent$Poll data = null;
		try
		{
			data = new TTTalkContent$Poll();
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

	public static TTTalkContent$Poll fromSenderJson(JSONObject jsonobject)
	{
		TTTalkContent$Poll data = null;
		try
		{
			data = new TTTalkContent$Poll();
			data.pollId = jsonobject.optString("pollId");
			data.pollTitle = jsonobject.optString("pollTitle");
			// userId is read from "sender".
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
     * Booleans are written as 1 or 0, and the order must match the Parcel constructor. voteCount,
     * answerCount, users, answers and rowId are not parceled.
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

    public String toJson()
        throws JSONException
    {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("pollId", pollId);
        jsonobject.put("pollTitle", pollTitle);
        // userId is written under the key "senderId".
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
    public int voteCount;
    public int answerCount;
    public ArrayList users;
    public ArrayList answers;

    static
    {
        pollUri = Uri.parse(TTTalkContent.authorityUri + "/poll");
    }

    public TTTalkContent$Poll()
    {
        users = new ArrayList();
        answers = new ArrayList();
    }

    /**
     * Reads fields in writeToParcel order, and only 1 reads as true for each flag.
     */
    public TTTalkContent$Poll(Parcel parcel)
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
