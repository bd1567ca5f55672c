/*
 * Caches bitmaps by string key in a concurrent map and recycles them when they leave the pool. get
 * and put read and add entries, while getDrawableBitmap falls back to an ImageView's current
 * drawable and may render and cache a bitmap from it. remove and clear recycle what they drop, so
 * callers must stop drawing a pooled bitmap before calling either.
 */
package com.lorsatix.mthink.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.lorsatix.mthink.logging.AppLogger;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapPool
{
	/**
	 * Raw map from key String to Bitmap; ConcurrentHashMap throws on a null key or value, which is
	 * why every method tests the key first.
	 */
	private ConcurrentHashMap bitmaps = new ConcurrentHashMap();
	
	public void clear()
	{
		for(Bitmap bitmap : (Collection<Bitmap>)bitmaps.values())
		{
			if(!bitmap.isRecycled())
			{
				if(AppLogger.enabled) AppLogger.d("ImageLoader", "BitmapPool.clear - recycle bitmap");
				
				bitmap.recycle();
			}
		}
		
		bitmaps.clear();
	}
	
	public Bitmap getDrawableBitmap(String key, ImageView imageView)
	{
		Bitmap bitmap = (key == null? null : (Bitmap)bitmaps.get(key));
		
		if(bitmap == null)
		{
			Drawable drawable = imageView.getDrawable();
			
			if(drawable != null)
			{
				if(drawable instanceof GlideBitmapDrawable)
				{
					if(AppLogger.enabled) AppLogger.i("ImageLoader", "BitmapPool.getDrawableBitmap - return GlideBitmapDrawable instance");
					
					// A bitmap taken from a GlideBitmapDrawable is returned as is and never
					// cached, so clear and remove never recycle it.
					bitmap = ((GlideBitmapDrawable)drawable).getBitmap();
				}
				else
				{
					if(key != null)
					{
						// Render the drawable into a new bitmap and cache it
						bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
						
						Canvas canvas = new Canvas(bitmap);
						
						drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
						drawable.draw(canvas);
						
						bitmaps.put(key, bitmap);
					}
				}
			}
		}
		
		return bitmap;
	}
	
	public Bitmap get(String key)
	{
		return key == null? null : (Bitmap)bitmaps.get(key);
	}
	
	public void put(String key, Bitmap bitmap)
	{
		// Only the first bitmap stored under a key is kept; a later one for the same key is
		// ignored and not recycled here.
		if(!TextUtils.isEmpty(key) && !bitmaps.containsKey(key))
		{
			bitmaps.put(key, bitmap);
		}
	}
	
	public void remove(String key)
	{
		try
		{
			if(!TextUtils.isEmpty(key) && bitmaps.containsKey(key))
			{
				Bitmap bitmap = (Bitmap)bitmaps.remove(key);
				
				if(bitmap != null && !bitmap.isRecycled())
				{
					bitmap.recycle();
				}
			}
		}
		catch(Exception e)
		{
			AppLogger.d("ImageLoader", "removeBitmap - bitmapPool, Exception=" + e.getMessage(), e);
		}
	}
}
