/*
 * Tab label that shows selection by colour and weight: the selected colour in bold, or the
 * unselected colour in the default typeface. setColors should run before setSelected, since both
 * colours start at 0.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;

public class TabItemTextView extends RelativeLayout
{
	private TextView textView;

	public TabItemTextView(Context context)
	{
		super(context);
	}

	public TabItemTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public TabItemTextView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		textView = (TextView) this.findViewById(ViewIds.tab_item_text);
	}

	/**
	 * Returns this so setup calls can be chained.
	 */
	public TabItemTextView setLabelResource(int resId)
	{
		textView.setText(resId);
		return this;
	}

	private int selectedColor;
	private int unselectedColor;

	public void setColors(int selected, int unselected)
	{
		selectedColor = selected;
		unselectedColor = unselected;
	}

	/**
	 * Does not call super, so the view's own selected state is left unchanged; only the text is
	 * restyled.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		if (selected)
		{
			textView.setTextColor(selectedColor);
			textView.setTypeface(Typeface.DEFAULT_BOLD);
		}
		else
		{
			textView.setTextColor(unselectedColor);
			textView.setTypeface(Typeface.DEFAULT);
		}
	}
}
