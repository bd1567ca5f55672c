/*
 * A compose-mode row for one answer choice: a text field and a delete button. After inflation its
 * text is capped through a ByteLengthFilter. ItemPollComposeObjective reads that text through
 * getContent when it builds the options JSON.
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
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollComposeOptChoice extends LinearLayout {
	
	public EditText contentEdit = null;
	public Button deleteButton = null;
	/**
	 * Set through setQuestion and returned by getOptChoice; the text typed in contentEdit is not
	 * written back into it.
	 */
	public ContentSummary optChoice = null;
	
	public ContentSummary getOptChoice() {
		return optChoice;
	}

	public ItemPollComposeOptChoice(Context context) {
		super(context);
	}

	public ItemPollComposeOptChoice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollComposeOptChoice(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentEdit = (EditText) ViewUtils.findView(this, ViewIds.opt_edt_content);
		deleteButton = (Button) ViewUtils.findView(this, ViewIds.item_delete);
		// Replaces any XML filters; the limit argument is 100, not the 90 used for section titles.
		contentEdit.setFilters(new InputFilter[]{new ByteLengthFilter(100, "UTF-8")});
	}

	public void setQuestion(ContentSummary optChoice) {
		this.optChoice = optChoice;
	}

	/**
	 * Returns the text as currently shown; an empty result makes ItemPollComposeObjective reject
	 * the whole question.
	 */
	public String getContent() {
		return contentEdit.getText().toString();
	}
}
