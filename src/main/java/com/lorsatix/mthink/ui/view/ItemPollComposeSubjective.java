/*
 * A compose-mode block for a free-text question: a title field with a byte-length filter and a
 * delete button. setQuestion attaches the backing TextItem, and getSectionTitle returns whatever
 * is currently typed.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.TextItem;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollComposeSubjective extends LinearLayout {

	public EditText sectionEdit = null;
	public Button deleteButton = null;
	public TextItem question;
			
	public ItemPollComposeSubjective(Context context) {
		super(context);
	}

	public ItemPollComposeSubjective(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollComposeSubjective(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Uses the same section_text id as the objective compose block, so both layouts share that
		// id.
		sectionEdit = (EditText)ViewUtils.findView(this, ViewIds.section_text);
		deleteButton = (Button) ViewUtils.findView(this, ViewIds.section_delete);
		// setFilters replaces any filters declared in XML; the limit argument is 90.
		sectionEdit.setFilters(new InputFilter[]{new ByteLengthFilter(90, "UTF-8")});
	}

	/**
	 * Only stored; getSectionTitle reads the text field, not this object.
	 */
	public void setQuestion(TextItem question) {
		this.question = question;
	}

	public String getSectionTitle() {
		return sectionEdit.getText().toString();
	}
}
