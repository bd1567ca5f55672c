/*
 * Tracks whether the soft keyboard is showing and tells a ChattInputCallbackInterface listener on
 * each change. onMeasure infers the state by comparing the height proposed by the parent with the
 * height from the last layout, and dispatchKeyEventPreIme treats a released back key as the
 * keyboard closing. Both paths test and update the shared keyboardShown first, so the listener
 * fires only on a transition, never twice for the same state.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * A layout that detects the soft keyboard showing and hiding from changes of the measured height
 * and from the back key released before the IME handles it.
 */
public class SoftKeyboardHandle extends LinearLayout
{

	public SoftKeyboardHandle(Context context)
	{
		super(context);
	}

	public SoftKeyboardHandle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public SoftKeyboardHandle(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	private boolean keyboardShown = false;

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event)
	{
		// Only the release of back counts; the event is passed on to super either way.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			if (keyboardShown)
			{
				keyboardShown = false;

				if (AppLogger.enabled)
					AppLogger.log("MTHINK", "dispatchKeyEventPreIme - mIsShownKeyboard=true");
				if (this.keyboardListener != null)
				{
					keyboardListener.onKeyboardHidden();
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}

	public boolean isKeyboardShown()
	{
		return keyboardShown;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
		// getHeight is the size from the last layout and is 0 before the first one, so a first
		// measure with a positive spec reports no change.
		int heightActual = getHeight();
		// A proposed height below the current one means the view is being shrunk, taken as the
		// keyboard opening; for example current 1800 and proposed 1000 reports shown. Equal
		// heights change nothing.
		if (heightActual > heightSpecSize)
		{
			if (!keyboardShown)
			{
				keyboardShown = true;
				if (this.keyboardListener != null)
				{
					keyboardListener.onKeyboardShown();
				}
			}
		}
		else if (heightActual < heightSpecSize)
		{
			if (keyboardShown)
			{
				if (AppLogger.enabled)
					AppLogger.log("MTHINK", "onMeasure - mIsShownKeyboard=true, (heightActual < heightPropose)");
				keyboardShown = false;
				if (this.keyboardListener != null)
				{
					keyboardListener.onKeyboardHidden();
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private ChattInputCallbackInterface keyboardListener;

	public void setOnKeyboardChangeListener(ChattInputCallbackInterface keyboardListener)
	{
		this.keyboardListener = keyboardListener;
	}
}
