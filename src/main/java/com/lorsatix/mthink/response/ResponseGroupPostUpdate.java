/*
 * Prepares a GroupBuilder from the outgoing request before the reply arrives, then merges the
 * reply into it and updates the stored group. The constructor marks every tag id as an allowed
 * user and copies the request's rowId. parsePostUpdate adds the reply through parseJson. apply
 * calls updateGroup and records any failure with setError.
 */
package com.lorsatix.mthink.response;

import android.content.Context;

import com.lorsatix.mthink.http.ImageUploadWrapper;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.GroupBuilder;

public class ResponseGroupPostUpdate extends ServerResponse
{
	private final GroupBuilder group = new GroupBuilder();
	private final ImageUploadWrapper request;
	
	@Override
	public ServerResponse parse(String payload)
	{
		return parsePostUpdate(payload);
	}
	
	public ResponseGroupPostUpdate(ImageUploadWrapper request)
	{
		this.request = request;

		// Apply the updates that were sent with the request
		String[] members = request.getTags();
		for(String id : members)
		{
			group.allowUser(id);
		}
		
		// Copied so the builder carries the request's rowId into updateGroup.
		group.rowId = request.rowId;
	}

	public void apply(Context context)
	{
		try
		{
			group.updateGroup(context);
		}
		catch(Exception ex)
		{
			AppLogger.error("ResponseGroupPostUpdate", "applyBatch - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}
	}
	
	public ResponseGroupPostUpdate parsePostUpdate(String jsonString)
	{
		try
		{
			group.parseJson(jsonString);
		}
		catch (Exception ex)
		{
			AppLogger.error("ResponseGroupPostUpdate", "parse - Exception=" + ex.getMessage(), ex);
			
			setError(ex);
		}
		
		return this;
	}
}
