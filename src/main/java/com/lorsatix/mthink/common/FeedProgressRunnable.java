/*
 * Records one upload's progress fraction in the shared array and reports the average over all
 * uploads, as a percentage, to every listener of the post sender.
 */
package com.lorsatix.mthink.common;

import com.lorsatix.mthink.http.FeedUploadState;

import java.util.ArrayList;

class FeedProgressRunnable implements Runnable
{
	final FeedPostHandler owner;
	private final float[] progresses;
	private final int index;
	private final float fraction;
	private final int total;
	private final FeedUploadState post;
	
	FeedProgressRunnable(FeedPostHandler owner, float[] progresses, int index, float fraction, int total, FeedUploadState post)
	{
		this.owner = owner;
		this.progresses = progresses;
		this.index = index;
		this.fraction = fraction;
		this.total = total;
		this.post = post;
	}
	
	@Override
	public void run()
	{
		// The write to progresses and the summing both happen while the listener list is locked,
		// so two runs on this lock never interleave their updates.
		synchronized(owner.owner.listeners)
		{
			progresses[index] = fraction;
			
			float summary = 0;
			
			for(float progress : progresses)
			{
				summary += progress;
			}
			
			// Overall progress of all uploads in percent
			int progress = (int)((summary / total) * 100);
			
			for(FeedPostListener listener : (ArrayList<FeedPostListener>)owner.owner.listeners)
			{
				listener.onPostProgress(post, progress);
			}
		}
	}
}
