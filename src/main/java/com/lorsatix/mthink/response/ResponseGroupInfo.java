/*
 * Handles a group info reply by running only the inherited status parsing and returning itself
 * typed as ResponseGroupInfo.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.store.GroupMember;

public class ResponseGroupInfo extends StatusResponse
{
	private GroupMember info = new GroupMember();
	
	public ResponseGroupInfo()
	{
	}
	
	@Override
	public StatusResponse parseStatus(String payload)
	{
		return parseInfo(payload);
	}
	
	public ResponseGroupInfo parseInfo(String jsonString)
	{
		super.parseStatus(jsonString);
		
		return this;
	}
}
