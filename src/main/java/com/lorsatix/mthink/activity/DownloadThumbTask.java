/*
 * Builds one composite thumbnail for a group from two, three or four member images and hands it to
 * the search chat fragment. The constructor used fixes the URL count, and buildGroupThumb picks
 * the tile layout from that count, loading each image through ImageLoader with the fragment's
 * requestManager. The composite is as wide as fragment.defaultTab and as high as
 * fragment.pageIndex. doInBackground returns it, and onPostExecute passes it to cacheAndShow,
 * which stores it under groupId and sets it on the matching row if one is found.
 */
package com.lorsatix.mthink.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.logging.AppLogger;

class DownloadThumbTask extends CancellableTask {
	final SearchChatFragment fragment;
	/**
	 * Set once by a constructor; its length of two, three or four selects the layout in
	 * buildGroupThumb.
	 */
	private String[] thumbUrls = null;
	/**
	 * Key for both the imageCache entry and the row lookup in cacheAndShow.
	 */
	private String groupId;

	@Override
	protected Object doInBackground(Object... params) {
		return buildGroupThumb();
	}

	@Override
	protected void onPostExecute(Object result) {
		Bitmap bitmap = (Bitmap) result;
		cacheAndShow(bitmap);
	}

	public DownloadThumbTask(SearchChatFragment fragment, TaskRegistry taskRegistry, String groupId, String url1, String url2) {
		super(taskRegistry);
		this.fragment = fragment;
		this.groupId = groupId;
		thumbUrls = new String[] { url1, url2 };
	}

	public DownloadThumbTask(SearchChatFragment fragment, TaskRegistry taskRegistry, String groupId, String url1, String url2, String url3) {
		super(taskRegistry);
		this.fragment = fragment;
		this.groupId = groupId;
		thumbUrls = new String[] { url1, url2, url3 };
	}

	public DownloadThumbTask(SearchChatFragment fragment, TaskRegistry taskRegistry, String groupId, String url1, String url2, String url3, String url4) {
		super(taskRegistry);
		this.fragment = fragment;
		this.groupId = groupId;
		thumbUrls = new String[] { url1, url2, url3, url4 };
	}

	/**
	 * Returns null rather than throwing: any exception while loading or drawing is logged and
	 * becomes a null result, which cacheAndShow ignores.
	 */
	protected Bitmap buildGroupThumb(Void... params) {
		Bitmap result = null;
		try {
			Paint paint = new Paint();
			// The two rectangles are reused for every draw, and each is fully reset with set
			// before use.
			Rect src = new Rect(0, 0, 0, 0);
			Rect dst = new Rect(0, 0, 0, 0);

			if (thumbUrls.length == 2) {
				// two images side by side, each cropped to its middle half
				Bitmap bitmap0 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[0]));
				Bitmap bitmap1 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[1]));

				result = Bitmap.createBitmap(fragment.defaultTab, fragment.pageIndex, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);

				// Example: a source 200 pixels wide gives x = 50, so columns 50 to 150 (the middle
				// half) are scaled into the left half of the result.
				int x = bitmap0.getWidth() / 4;
				src.set(x, 0, x * 3, bitmap0.getHeight());
				dst.set(0, 0, fragment.defaultTab / 2, fragment.pageIndex);
				canvas.drawBitmap(bitmap0, src, dst, paint);

				x = bitmap1.getWidth() / 4;
				src.set(x, 0, x * 3, bitmap1.getHeight());
				dst.set(fragment.defaultTab / 2, 0, fragment.defaultTab, fragment.pageIndex);
				canvas.drawBitmap(bitmap1, src, dst, paint);
			} else if (thumbUrls.length == 3) {
				// first image across the top half, two quarters below
				Bitmap bitmap0 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[0]));
				Bitmap bitmap1 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[1]));
				Bitmap bitmap2 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[2]));

				result = Bitmap.createBitmap(fragment.defaultTab, fragment.pageIndex, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);

				// Here the crop is vertical: a source 160 pixels high gives x = 40, so rows 40 to
				// 120 fill the top half across the full width.
				int x = bitmap0.getHeight() / 4;
				src.set(0, x, bitmap0.getWidth(), x * 3);
				dst.set(0, 0, fragment.defaultTab, fragment.pageIndex / 2);
				canvas.drawBitmap(bitmap0, src, dst, paint);

				// The lower two tiles each take a whole image, scaled into one quarter.
				src.set(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
				dst.set(0, fragment.pageIndex / 2, fragment.defaultTab / 2, fragment.pageIndex);
				canvas.drawBitmap(bitmap1, src, dst, paint);

				src.set(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
				dst.set(fragment.defaultTab / 2, fragment.pageIndex / 2, fragment.defaultTab, fragment.pageIndex);
				canvas.drawBitmap(bitmap2, src, dst, paint);
			} else {
				// four images, one per quarter
				Bitmap bitmap0 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[0]));
				Bitmap bitmap1 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[1]));
				Bitmap bitmap2 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[2]));
				Bitmap bitmap3 = ImageLoader.loadBitmap(fragment.requestManager, ServerAPIs.absoluteUrl(thumbUrls[3]));

				// Every URL count other than two or three lands here and reads four entries; the
				// constructors only build arrays of two, three or four.
				result = Bitmap.createBitmap(fragment.defaultTab, fragment.pageIndex, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(result);

				src.set(0, 0, bitmap0.getWidth(), bitmap0.getHeight());
				dst.set(0, 0, fragment.defaultTab / 2, fragment.pageIndex / 2);
				canvas.drawBitmap(bitmap0, src, dst, paint);

				src.set(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
				dst.set(fragment.defaultTab / 2, 0, fragment.defaultTab, fragment.pageIndex / 2);
				canvas.drawBitmap(bitmap1, src, dst, paint);

				src.set(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
				dst.set(0, fragment.pageIndex / 2, fragment.defaultTab / 2, fragment.pageIndex);
				canvas.drawBitmap(bitmap2, src, dst, paint);

				src.set(0, 0, bitmap3.getWidth(), bitmap3.getHeight());
				dst.set(fragment.defaultTab / 2, fragment.pageIndex / 2, fragment.defaultTab, fragment.pageIndex);
				canvas.drawBitmap(bitmap3, src, dst, paint);
			}
		} catch (Exception e) {
			// If loadBitmap returned null, the following getWidth or getHeight call would throw a
			// NullPointerException, which is also caught here.
			AppLogger.logException("SearchChattFragment", "DownloadThumbTask.doInBackground - Exception=" + e.getMessage(), e);
			result = null;
		}

		return result;
	}

	protected void cacheAndShow(Bitmap result) {
		if (result != null) {
			// The bitmap is cached before the row lookup, so it is stored even when no row shows
			// this group.
			fragment.imageCache.put(groupId, result);
			SearchChatViewHolder holder = fragment.findViewHolder(groupId);
			// When no holder matches groupId, only the cache entry is kept.
			if (holder != null) {
				holder.thumb.setImageBitmap(result);
			}
		}
	}
}
