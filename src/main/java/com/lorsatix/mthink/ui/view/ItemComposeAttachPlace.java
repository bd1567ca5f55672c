/*
 * List row for a place attached in the compose screen. It exposes the address text and sends
 * delete-button and whole-row taps to two click listener classes, each given this row. The compose
 * listener lives in a package-visible field that is null until setOnAttachPlaceListener is called.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.ui.ViewUtils;

/**
 * List Item View - 첨부 장소
 *
 */
public class ItemComposeAttachPlace extends RelativeLayout {


	public TextView addressText = null;
	public Button deleteButton = null; 
	
	/**
	 * Package-visible, so the click listener classes that hold this row can reach it; null until
	 * set.
	 */
	ComposePlaceListener attachPlaceListener = null;  


	public ItemComposeAttachPlace(Context context) {
		super(context);
	}

	public ItemComposeAttachPlace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ItemComposeAttachPlace(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setOnAttachPlaceListener(ComposePlaceListener li) {
		
		this.attachPlaceListener = li;
		
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
			
		addressText = (TextView) ViewUtils.findView(this, ViewIds.place_address_text);
		
		//delete Button
		deleteButton = (Button)ViewUtils.findView(this, ViewIds.btn_delete_attached);
		// Delete and row taps use separate listener objects so the two actions can be handled
		// differently.
		deleteButton.setOnClickListener(new ComposePlaceRemoveClickListener(this));

		
		View selector = ViewUtils.findView(this, ViewIds.layout_selector);
		selector.setOnClickListener(new ComposePlaceClickListener(this));
		
		
	}
}
