/*
 * Maps file names to icon resources. The extension after the last dot is lowercased and looked up
 * in FileLoader.uriCache, whose Integer value indexes iconResIds. On a miss,
 * getIconResIdByExtension returns id 0, while getFileIcon falls back to the first entry.
 */
package com.lorsatix.mthink.common;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.TTTalkApplication;

public class FileIcons
{
	private static FileIcons instance = null;
	private int[] iconResIds = null;
	
	private FileIcons()
	{
		// All 14 slots hold ic_file_unknown, so any index found yields the same icon; an index
		// outside 0 to 13 would throw.
		iconResIds = new int[]
		{
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown,
			DrawableIds.ic_file_unknown
		};
	}
	
	public static FileIcons getInstance()
	{
		// Created lazily on the first call, without locking.
		if(instance == null)
		{
			instance = new FileIcons();
		}
		
		return instance;
	}
	
	public int getIconResId(String filename)
	{
		return getIconResIdByExtension(getExtension(filename));
	}
	
	public int getIconResIdByExtension(String ext)
	{
		int id = 0;
		
		if(!TextUtils.isEmpty(ext))
		{
			Integer index = (Integer)FileLoader.uriCache.get(ext.toLowerCase());
			
			if(index != null)
			{
				id = iconResIds[index];
			}
		}
		
		return id;
	}
	
	public String getExtension(String filename)
	{
		if(!TextUtils.isEmpty(filename))
		{
			// For example, "archive.tar.gz" gives "gz", "notes." gives an empty string, and
			// "README" gives null.
			int index = filename.lastIndexOf(".");
			
			if(index != -1)
			{
				return filename.substring(index + 1);
			}
		}
		
		return null;
	}
	
	public Drawable getFileIcon(String filename)
	{
		Drawable icon = null;
		
		String ext = getExtension(filename);
		
		Resources resources = TTTalkApplication.instance.getResources();
		
		if(ext != null)
		{
			Integer index = (Integer)FileLoader.uriCache.get(ext.toLowerCase());
			
			if(index != null)
			{
				icon = resources.getDrawable(iconResIds[index]);
			}
		}
		
		if(icon == null)
		{
			icon = resources.getDrawable(iconResIds[0]);
		}
		
		return icon;
	}
}
