/*
 * Tab icon with a count badge: setSelected swaps between the two icon resources given to
 * setIconResources, and setBadgeNumber shows the badge only for positive counts. The badge starts
 * hidden once inflated, and the icons should be set before selection changes, since both ids start
 * at 0.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.filter.TextFormatter;

public class TabItemView extends RelativeLayout
{
	private ImageView iconView;
	private TextView badgeView;

	public TabItemView(Context context)
	{
		super(context);
	}

	public TabItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public TabItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		iconView = (ImageView) this.findViewById(ViewIds.tab_icon);
		badgeView = (TextView) this.findViewById(ViewIds.tab_bagde);
		badgeView.setVisibility(View.GONE);
	}

	private int normalIconRes;
	private int selectedIconRes;

	public void setIconResources(int normalResId, int selectedResId)
	{
		normalIconRes = normalResId;
		selectedIconRes = selectedResId;
	}

	public void setBadgeNumber(int number)
	{
		// Zero or negative hides the badge, yet the formatted text is still set while hidden.
		this.badgeView.setVisibility(number <= 0 ? View.GONE : View.VISIBLE);
		this.badgeView.setText(TextFormatter.format(number));
	}

	/**
	 * Like the text tab, super is not called, so only the icon changes and the view's selected
	 * state stays as it was.
	 */
	@Override
	public void setSelected(boolean selected)
	{
		if (selected)
		{
			this.iconView.setImageResource(selectedIconRes);
		}
		else
		{
			this.iconView.setImageResource(normalIconRes);
		}
	}
}
