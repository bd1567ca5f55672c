/*
 * Glide target that delivers a loaded bitmap to one ImageReceiver. On success the receiver's
 * listener is told first. Then, unless the bitmap is already recycled, it is wrapped in a
 * BitmapDrawable with the application's resources, stored as the receiver's drawable, and the view
 * is invalidated. On failure the listener gets a null bitmap and the drawable stays as it was.
 */
package com.lorsatix.mthink.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lorsatix.mthink.TTTalkApplication;
import com.lorsatix.mthink.logging.AppLogger;

public class ImageTarget extends SimpleTarget
{
	final ImageReceiver receiver;
	
	@Override
	public void onResourceReady(Object resource, GlideAnimation animation)
	{
		showBitmap((Bitmap)resource, animation);
	}
	
	public ImageTarget(ImageReceiver receiver)
	{
		super();
		
		this.receiver = receiver;
	}
	
	public void showBitmap(Bitmap bitmap, GlideAnimation animation)
	{
		if(AppLogger.enabled) AppLogger.d("ImageReceiver", "onResourceReady - load is done, isRecycled=" + bitmap.isRecycled());
		
		if(receiver.listener != null)
		{
			// The listener receives the bitmap even when it turns out to be recycled and is not
			// shown.
			receiver.listener.onImageLoaded(receiver, receiver.imageUri, bitmap);
		}
		
		if(bitmap.isRecycled())
		{
			AppLogger.w("ImageReceiver", "onResourceReady - loaded bitmap is recyvled !!!");
		}
		else
		{
			Context context = TTTalkApplication.instance;
			
			receiver.drawable = new BitmapDrawable(context.getResources(), bitmap);
			
			if(receiver.view != null)
			{
				receiver.view.invalidate();
			}
		}
	}
	
	@Override
	public void onLoadFailed(Exception e, Drawable errorDrawable)
	{
		super.onLoadFailed(e, errorDrawable);
		
		if(receiver.listener != null)
		{
			receiver.listener.onImageLoaded(receiver, receiver.imageUri, null);
		}
	}
}
