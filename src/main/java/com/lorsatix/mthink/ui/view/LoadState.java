/*
 * Shows one of two states inside this layout: a progress view while loading, or a text message
 * such as the empty-data notice. Both children are found and made invisible once inflation
 * finishes, so they must exist in the inflated layout before any other method is called.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

public class LoadState extends LinearLayout
{

	public LoadState(Context context)
	{
		super(context);
	}

	public LoadState(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public LoadState(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public View progressView = null;
	public TextView stateText = null;

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		this.progressView = ViewUtils.findView(this, ViewIds.load_progress);
		this.stateText = (TextView) ViewUtils.findView(this, ViewIds.load_state_text);
		// INVISIBLE rather than GONE keeps their space reserved, so switching states does not
		// resize the layout.
		this.stateText.setVisibility(View.INVISIBLE);
		this.progressView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The selector background is applied together with the listener, so the text takes that
	 * drawable whenever it becomes a click target.
	 */
	public void setOnClickStateListener(View.OnClickListener listener){
		this.stateText.setBackgroundResource(DrawableIds.item_list_selector);
		this.stateText.setOnClickListener(listener);
	}
	
	public void setTextBackgroudResource(int drawableId){
		this.stateText.setBackgroundResource(drawableId);
	}

	public void setTextColor(int color)
	{
		this.stateText.setTextColor(color);
	}

	/**
	 * Hides both children but leaves this layout itself visible.
	 */
	public void hideState()
	{
		this.stateText.setVisibility(View.INVISIBLE);
		this.progressView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Unlike showEmpty and showText, this also makes the whole layout visible, so it works after
	 * the layout itself was hidden; showProgress runs the same steps.
	 */
	public void showLoading()
	{
		this.setVisibility(View.VISIBLE);
		if (this.stateText.getVisibility() == View.VISIBLE)
		{
			this.stateText.setVisibility(View.INVISIBLE);
		}
		this.progressView.setVisibility(View.VISIBLE);
	}

	public void showProgress()
	{
		this.setVisibility(View.VISIBLE);
		if (this.stateText.getVisibility() == View.VISIBLE)
		{
			this.stateText.setVisibility(View.INVISIBLE);
		}
		this.progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does not change this layout's own visibility, so nothing appears if the layout itself is
	 * hidden.
	 */
	public void showEmpty()
	{
		if (this.progressView.getVisibility() == View.VISIBLE)
		{
			this.progressView.setVisibility(View.INVISIBLE);
		}
		this.stateText.setVisibility(View.VISIBLE);
		this.stateText.setText(StringResourceIds.error_empty_data);
	}

	public void showText(int resId)
	{
		if (this.progressView.getVisibility() == View.VISIBLE)
		{
			this.progressView.setVisibility(View.INVISIBLE);
		}
		this.stateText.setVisibility(View.VISIBLE);
		this.stateText.setText(resId);
	}
}
