/*
 * Glide DiskCache.Factory whose build returns a DiskLruCacheWrapper over Glide's photo cache
 * directory for the stored context, capped at 20971520 bytes.
 */
package com.lorsatix.mthink.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

class PhotoDiskCacheFactory implements DiskCache.Factory
{
	final ImageLoader loader;
	
	private final Context context;
	
	PhotoDiskCacheFactory(ImageLoader loader, Context context)
	{
		this.loader = loader;
		this.context = context;
	}
	
	@Override
	public DiskCache build()
	{
		// 20 MB photo disk cache
		return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), 20971520);
	}
}
