/*
 * Group member reply that runs only the inherited status parsing and returns itself typed as
 * ResponseGroupMember.
 */
package com.lorsatix.mthink.response;

public class ResponseGroupMember extends StatusResponse
{
	@Override
	public StatusResponse parseStatus(String payload)
	{
		return parseMember(payload);
	}

	public ResponseGroupMember parseMember(String jsonString)
	{
		super.parseStatus(jsonString);
		
		return this;
	}
}
