/*
 * Parses the reply to a group creation into a GroupBuilder owned by this response, then saves it
 * on request. parseMakePost fills the builder through parseJson, getResult and getGroupSummary
 * expose it, and apply stores it with saveGroup. Failures in either step are logged and recorded
 * with setError rather than thrown.
 */
package com.lorsatix.mthink.response;

import android.content.Context;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.Group;
import com.lorsatix.mthink.store.GroupBuilder;

public class ResponseGroupMakePost extends ServerResponse
{
	private final GroupBuilder group = new GroupBuilder();
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseMakePost(payload);
	}

	public Group getResult()
	{
		return group;
	}
	
	public ChattRoom getGroupSummary()
	{
		return group.groupInfo;
	}

	/**
	 * Saves the builder as parseMakePost left it; call it after parsing.
	 */
	public void apply(Context context)
	{
		try
		{
			group.saveGroup(context);
		}
		catch(Exception ex)
		{
			AppLogger.error("ResponseGroupMakePost", "applyBatch - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}
	}
	
	public ResponseGroupMakePost parseMakePost(String jsonString)
	{
		try
		{
			group.parseJson(jsonString);
		}
		catch (Exception ex)
		{
			AppLogger.error("ResponseGroupMakePost", "parse - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}

		return this;
	}
}
