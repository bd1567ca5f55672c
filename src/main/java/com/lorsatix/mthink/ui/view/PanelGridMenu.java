/*
 * Fills a menu of six fixed button slots, each an image button with a caption, in the order items
 * are added. onFinishInflate finds the twelve views, hides them and gives every button the same
 * click listener; addItem then appends a PanelItem to items and reveals the next free slot. Each
 * button's tag is its slot number, equal to its position in items, so the one shared listener can
 * tell the buttons apart. The handler passed to setOnItemClickListener is kept in
 * itemClickListener.
 */
package com.lorsatix.mthink.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;

import java.util.ArrayList;

/**
 * Panel grid menu(wrap by the tag LinearLayout) with total 6 button items. Set items via call
 * addItem(int, int, String) method.
 */
public class PanelGridMenu extends LinearLayout
{
	private ImageButton firstButton;
	private ImageButton secondButton;
	private ImageButton thirdButton;
	private ImageButton fourthButton;
	private ImageButton fifthButton;
	private ImageButton sixthButton;

	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	private TextView fourthText;
	private TextView fifthText;
	private TextView sixthText;

	/**
	 * Raw list of PanelItem; its size decides which slot the next addItem fills.
	 */
	ArrayList items = new ArrayList();
	ScrollListener itemClickListener = null;

	/**
	 * The item button's click handler
	 */
	private View.OnClickListener buttonClickListener = new ButtonClickListener(this);

	/**
	 * Add item to menu.
	 * 
	 * @param id
	 *            the item id to be notified when handle click
	 * @param imageId
	 *            the item image resource
	 * @param text
	 *            the item desc text
	 */
	public void addItem(int id, int imageId, String text)
	{
		// The size before adding is the new item's slot: the first call fills slot 0, the fourth
		// fills slot 3.
		int i = items.size();
		PanelItem item = new PanelItem(id, imageId);
		items.add(item);

		switch (i)
		{
		case 0:
			this.firstButton.setVisibility(VISIBLE);
			this.firstButton.setImageResource(item.imageResId);
			// The tag is an Integer equal to this item's index in items.
			this.firstButton.setTag(i);
			this.firstText.setVisibility(VISIBLE);
			this.firstText.setText(text);
			break;
		case 1:
			this.secondButton.setVisibility(VISIBLE);
			this.secondButton.setImageResource(item.imageResId);
			this.secondButton.setTag(i);
			this.secondText.setVisibility(VISIBLE);
			this.secondText.setText(text);
			break;
		case 2:
			this.thirdButton.setVisibility(VISIBLE);
			this.thirdButton.setImageResource(item.imageResId);
			this.thirdButton.setTag(i);
			this.thirdText.setVisibility(VISIBLE);
			this.thirdText.setText(text);
			break;
		case 3:
			this.fourthButton.setVisibility(VISIBLE);
			this.fourthButton.setImageResource(item.imageResId);
			this.fourthButton.setTag(i);
			this.fourthText.setVisibility(VISIBLE);
			this.fourthText.setText(text);
			break;
		case 4:
			this.fifthButton.setVisibility(VISIBLE);
			this.fifthButton.setImageResource(item.imageResId);
			this.fifthButton.setTag(i);
			this.fifthText.setVisibility(VISIBLE);
			this.fifthText.setText(text);
			break;
		case 5:
			this.sixthButton.setVisibility(VISIBLE);
			this.sixthButton.setImageResource(item.imageResId);
			this.sixthButton.setTag(i);
			this.sixthText.setVisibility(VISIBLE);
			this.sixthText.setText(text);
			break;
		// A seventh or later item is still appended to items but reveals no view.
		default:
			break;
		}
	}

	/**
	 * Constructors chain down to the three-argument form with a null attribute set and a default
	 * style of 0.
	 */
	public PanelGridMenu(Context context)
	{
		this(context, null);
	}

	public PanelGridMenu(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public PanelGridMenu(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setOnItemClickListener(ScrollListener listener)
	{
		this.itemClickListener = listener;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// init buttons
		this.firstButton = (ImageButton) findViewById(ViewIds.item_button_01);
		this.secondButton = (ImageButton) findViewById(ViewIds.item_button_02);
		this.thirdButton = (ImageButton) findViewById(ViewIds.item_button_03);
		this.fourthButton = (ImageButton) findViewById(ViewIds.item_button_04);
		this.fifthButton = (ImageButton) findViewById(ViewIds.item_button_05);
		this.sixthButton = (ImageButton) findViewById(ViewIds.item_button_06);
		// init texts
		this.firstText = (TextView) findViewById(ViewIds.item_text_01);
		this.secondText = (TextView) findViewById(ViewIds.item_text_02);
		this.thirdText = (TextView) findViewById(ViewIds.item_text_03);
		this.fourthText = (TextView) findViewById(ViewIds.item_text_04);
		this.fifthText = (TextView) findViewById(ViewIds.item_text_05);
		this.sixthText = (TextView) findViewById(ViewIds.item_text_06);

		// init to hide all item views
		this.firstButton.setVisibility(INVISIBLE);
		this.secondButton.setVisibility(INVISIBLE);
		this.thirdButton.setVisibility(INVISIBLE);
		this.fourthButton.setVisibility(INVISIBLE);
		this.fifthButton.setVisibility(INVISIBLE);
		this.sixthButton.setVisibility(INVISIBLE);
		this.firstText.setVisibility(INVISIBLE);
		this.secondText.setVisibility(INVISIBLE);
		this.thirdText.setVisibility(INVISIBLE);
		this.fourthText.setVisibility(INVISIBLE);
		this.fifthText.setVisibility(INVISIBLE);
		this.sixthText.setVisibility(INVISIBLE);

		// set item's click listener
		this.firstButton.setOnClickListener(this.buttonClickListener);
		this.secondButton.setOnClickListener(this.buttonClickListener);
		this.thirdButton.setOnClickListener(this.buttonClickListener);
		this.fourthButton.setOnClickListener(this.buttonClickListener);
		this.fifthButton.setOnClickListener(this.buttonClickListener);
		this.sixthButton.setOnClickListener(this.buttonClickListener);
	}

}
