/*
 * Parses a group reply into a GroupBuilder owned by this response and saves it on request. parse
 * fills the builder through parseJson, getResult and getGroupSummary expose it, and apply writes
 * it with saveGroup. Errors from either step are logged and recorded with setError instead of
 * being thrown.
 */
package com.lorsatix.mthink.response;

import android.content.Context;

import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.store.GroupBuilder;
import com.lorsatix.mthink.store.Group;

public class ResponseGroupActionAccept extends ServerResponse
{
	private final GroupBuilder group = new GroupBuilder();
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parseAccept(payload);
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
	 * Saves whatever the builder holds when it is called, so it belongs after parseAccept.
	 */
	public void apply(Context context)
	{
		try
		{
			group.saveGroup(context);
		}
		catch(Exception ex)
		{
			AppLogger.error("ResponseGroupActionAccept", "applyBatch - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}
	}
	
	public ResponseGroupActionAccept parseAccept(String jsonString)
	{
		try
		{
			group.parseJson(jsonString);
		}
		catch (Exception ex)
		{
			AppLogger.error("ResponseGroupActionAccept", "parse - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}

		return this;
	}
}
