/*
 * List row for a file attached in the compose screen. After inflation it exposes the icon, name
 * and size views for the adapter to fill. It routes the delete button and the whole-row selector
 * to two separate click listener classes, each given this row. The compose listener is held in a
 * package-visible field and stays null until setOnAttachFileListener is called.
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
 * List Item View - 첨부파일
 *
 */
public class ItemComposeAttachFile extends RelativeLayout {

	public View  icon = null;
	public TextView nameText = null;
	public TextView sizeText = null;
	public Button deleteButton = null; 

	/**
	 * Package-visible, so the click listener classes that hold this row can reach it; null until
	 * set.
	 */
	ComposeFileListener attachFileListener = null;  


	public ItemComposeAttachFile(Context context) {
		super(context);
	}

	public ItemComposeAttachFile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ItemComposeAttachFile(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnAttachFileListener(ComposeFileListener li) {

		this.attachFileListener = li;

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		icon = ViewUtils.findView(this, ViewIds.file_icon	);
		nameText = (TextView) ViewUtils.findView(this, ViewIds.file_name_text);
		sizeText = (TextView) ViewUtils.findView(this, ViewIds.file_size_text);

		//delete Button
		deleteButton = (Button)ViewUtils.findView(this, ViewIds.btn_delete_attached);
		// Delete and row taps go to different listener objects, so removing a file and selecting
		// it stay separate actions.
		deleteButton.setOnClickListener(new ComposeFileRemoveClickListener(this));


		View selector = ViewUtils.findView(this, ViewIds.layout_selector);
		selector.setOnClickListener(new ComposeFileClickListener(this));


	}


}
