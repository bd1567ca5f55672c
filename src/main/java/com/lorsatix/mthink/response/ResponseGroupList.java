/*
 * Group list reply that applies only the inherited status parsing and returns itself with its own
 * type.
 */
package com.lorsatix.mthink.response;

public class ResponseGroupList extends StatusResponse
{
	public ResponseGroupList()
	{
	}

	@Override
	public StatusResponse parseStatus(String payload)
	{
		return parseList(payload);
	}
	
	public ResponseGroupList parseList(String jsonString)
	{
		super.parseStatus(jsonString);
		
		return this;
	}
}
