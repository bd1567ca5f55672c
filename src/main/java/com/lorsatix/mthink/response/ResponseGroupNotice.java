/*
 * Group notice reply: only the inherited status parsing runs, and the result is returned typed as
 * ResponseGroupNotice.
 */
package com.lorsatix.mthink.response;

public class ResponseGroupNotice extends StatusResponse
{
	public ResponseGroupNotice()
	{
	}
	
	
	@Override
	public StatusResponse parseStatus(String payload)
	{
		return parseNotice(payload);
	}

	public ResponseGroupNotice parseNotice(String jsonString)
	{
		super.parseStatus(jsonString);
		
		return this;
	}
}
