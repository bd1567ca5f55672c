/*
 * Holds one image for a custom View to paint. setImageUri starts a Glide load through ImageLoader
 * into an ImageTarget, which stores the result in drawable and invalidates the view. The view's
 * own drawing then calls draw with its canvas. setBounds places the image, and draw scales it into
 * that box by centerCrop, alpha and grayscale. setActivity must come first because it supplies the
 * RequestManager; without an activity, loads are only logged.
 */
package com.lorsatix.mthink.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.logging.AppLogger;

public class ImageReceiver
{
	private RequestManager requestManager = null;
	private int width;
	private int height;
	private int offsetX;
	private int offsetY;
	private Rect bounds = new Rect();
	private boolean visible = true;
	private boolean hidden;
	private boolean grayscale;
	private RectF srcRect;
	private RectF dstRect;
	private BitmapShader shader;
	private Matrix matrix;
	private Paint paint;
	private int cornerRadius;
	private boolean centerCrop;
	/**
	 * ImageTarget invalidates this view after a load; if it is null, a new image appears only when
	 * something else redraws.
	 */
	View view;
	BitmapDrawable drawable;
	private int alpha = 255;
	private Integer placeholderRes;
	/**
	 * Kept for reloadImage and passed to the listener with each result.
	 */
	String imageUri;
	private Activity activity;
	
	ImageLoadListener listener = null;
	
	private ImageTarget target = new ImageTarget(this);
	
	public void setListener(ImageLoadListener listener)
	{
		this.listener = listener;
	}
	
	public void setActivity(Activity activity)
	{
		this.activity = activity;
		this.requestManager = ImageLoader.getRequestManager(this.activity);
	}
	
	public void setPlaceholder(int placeholder)
	{
		placeholderRes = placeholder;
	}
	
	public int getPlaceholder()
	{
		return placeholderRes;
	}
	
	/**
	 * Without an activity the uri is not even stored, so a later reloadImage would request the
	 * previous uri.
	 */
	public void setImageUri(String uri)
	{
		if(activity == null)
		{
			AppLogger.w("ImageReceiver", "setImage - mContext is NULL");
		}
		else
		{
			AppLogger.d("ImageReceiver", "setImage - uri=" + uri);
			
			this.imageUri = uri;
			
			ImageLoader.loadImage(requestManager, uri, target);
		}
	}
	
	/**
	 * Called from draw when drawing throws; it requests imageUri again into the same target so a
	 * fresh bitmap replaces the failing one.
	 */
	private void reloadImage()
	{
		if(activity == null)
		{
			AppLogger.w("ImageReceiver", "setImage - mContext is NULL");
		}
		else
		{
			AppLogger.d("ImageReceiver", "setImage - mImageUriPath=" + imageUri);
			
			ImageLoader.loadImage(requestManager, imageUri, target);
		}
	}
	
	public void setBitmap(Bitmap b)
	{
		if(AppLogger.enabled) AppLogger.d("ImageReceiver", "setImageBitmap - " + (b == null? "bitmap is NULL" : "bitmap is NOT NULL"));
		
		setDrawable(b != null? new BitmapDrawable(null, b) : null);
	}
	
	public void setDrawable(BitmapDrawable d)
	{
		releaseDrawable();
		
		drawable = d;
		
		if(view != null)
		{
			view.invalidate();
		}
	}
	
	public void setVisible(boolean value, boolean invalidate)
	{
		if(visible != value)
		{
			visible = value;
			
			if(invalidate && view != null)
			{
				view.invalidate();
			}
		}
	}
	
	public void setAlpha(float value)
	{
		// Converts a 0 to 1 fraction into 0 to 255 with truncation, so 0.5 gives 127; values
		// outside 0 to 1 are not clamped.
		alpha = (int)(value * 255.0f);
	}
	
	public boolean hasDrawable()
	{
		return drawable != null;
	}
	
	public void setView(View view)
	{
		this.view = view;
	}
	
	/**
	 * r and b are stored as width and height, not as right and bottom: draw adds them to l and t,
	 * so setBounds(10, 20, 100, 50) gives a 100 by 50 box at (10, 20).
	 */
	public void setBounds(int l, int t, int r, int b)
	{
		offsetX = l;
		offsetY = t;
		width = r;
		height = b;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public void releaseDrawable()
	{
		if(drawable != null)
		{
			drawable.setCallback(null);
			drawable = null;
		}
	}
	
	/**
	 * Returns true whenever a drawable is present and not hidden, even when visible is false and
	 * nothing is painted; returns false when there is no drawable or an exception escapes.
	 */
	public boolean draw(Canvas canvas)
	{
		try
		{
			BitmapDrawable d = (!hidden && drawable != null) ? drawable : null;
			
			if(d != null)
			{
				Paint p = d.getPaint();
				
				boolean colorFilter = p != null && p.getColorFilter() != null;
				
				// The filter is changed only when it disagrees with grayscale, so repeated draws
				// don't allocate a new filter each time.
				if(colorFilter && !grayscale)
				{
					d.setColorFilter(null);
				}
				else if(!colorFilter && grayscale)
				{
					d.setColorFilter(new PorterDuffColorFilter(0xffdddddd, PorterDuff.Mode.MULTIPLY));
				}
				
				if(shader != null)
				{
					bounds.set(offsetX, offsetY, offsetX + width, offsetY + height);
					
					if(visible)
					{
						dstRect.set(bounds);
						matrix.reset();
						matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
						shader.setLocalMatrix(matrix);
						
						canvas.drawRoundRect(dstRect, cornerRadius, cornerRadius, paint);
					}
				}
				else
				{
					int w = d.getIntrinsicWidth();
					int h = d.getIntrinsicHeight();
					
					float wFactor = w / (float)width;
					float hFactor = h / (float)height;
					
					if(centerCrop)
					{
						// Scale to fit inside the bounds, centered
						float maxFactor = Math.max(wFactor, hFactor);
						
						canvas.save();
						
						// For example, a 200 by 100 image in a 100 by 100 box gives factors 2 and
						// 1 and a maximum of 2, so it is drawn at 100 by 50, starting at offsetY +
						// 25.
						int newW = (int)(w / maxFactor);
						int newH = (int)(h / maxFactor);
						
						bounds.set((offsetX + (width - newW) / 2), (offsetY + (height - newH) / 2), (offsetX + (width + newW) / 2), (offsetY + (height + newH) / 2));
						
						d.setBounds(bounds);
						
						try
						{
							d.setAlpha(alpha);
							d.draw(canvas);
						}
						catch(Exception e)
						{
							reloadImage();
							
							AppLogger.d("ImageReceiver", "draw - Exception=" + e.getMessage(), e);
						}
						
						canvas.restore();
					}
					else if(Math.abs(wFactor - hFactor) > 0.00001f)
					{
						// Aspect ratios differ: fill the bounds and clip the overflow
						canvas.save();
						canvas.clipRect(offsetX, offsetY, offsetX + width, offsetY + height);
						
						// The axis that fits exactly is kept and the other overflows, centered.
						// With the same 200 by 100 image in a 100 by 100 box, hFactor is 1 and w
						// stays 200, so bounds run from offsetX - 50 to offsetX + 150 and the clip
						// trims them.
						if(w / hFactor > width)
						{
							w /= hFactor;
							
							bounds.set((offsetX - (w - width) / 2), offsetY, (offsetX + (w + width) / 2), offsetY + height);
						}
						else
						{
							h /= wFactor;
							
							bounds.set(offsetX, (offsetY - (h - height) / 2), offsetX + width, (offsetY + (h + height) / 2));
						}
						
						d.setBounds(bounds);
						
						if(visible)
						{
							try
							{
								d.setAlpha(alpha);
								d.draw(canvas);
							}
							catch(Exception e)
							{
								reloadImage();
								
								AppLogger.d("ImageReceiver", "draw - Exception=" + e.getMessage(), e);
							}
						}
						
						canvas.restore();
					}
					else
					{
						// Factors within 0.00001 of each other mean the aspect ratios match, so
						// the image simply fills the box.
						bounds.set(offsetX, offsetY, (offsetX + width), (offsetY + height));
						d.setBounds(bounds);
						
						if(visible)
						{
							try
							{
								d.setAlpha(alpha);
								d.draw(canvas);
							}
							catch(Exception e)
							{
								reloadImage();
								
								AppLogger.d("ImageReceiver", "draw - Exception=" + e.getMessage(), e);
							}
						}
					}
				}
				
				return true;
			}
		}
		catch(Exception e)
		{
			AppLogger.d("ImageReceiver", "draw - Exception=" + e.getMessage(), e);
		}
		
		return false;
	}
	
	public Bitmap getBitmap()
	{
		return drawable != null? drawable.getBitmap() : null;
	}
}
