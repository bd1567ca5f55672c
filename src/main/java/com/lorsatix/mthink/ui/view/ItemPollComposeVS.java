/*
 * A compose-mode block for a two-sided question: a title and left and right option texts, each
 * with its own ByteLengthFilter. The PairChoice is held through getQuestion and setQuestion. The
 * three getters return the live text of the fields.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.PairChoice;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollComposeVS extends LinearLayout {

	/**
	 * Typed as TextView, so an EditText or a plain TextView in the layout both work.
	 */
	public TextView sectionEdit;
	public TextView leftText;
	public TextView rightText;
	public Button deleteButton = null;
	public PairChoice question;
	
	public PairChoice getQuestion() {
		return question;
	}

	public void setQuestion(PairChoice question) {
		this.question = question;
	}

	public ItemPollComposeVS(Context context) {
		super(context);
	}

	public ItemPollComposeVS(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollComposeVS(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This block looks up section_edittext, not the section_text id used by the other compose
		// blocks.
		sectionEdit = (TextView) ViewUtils.findView(this, ViewIds.section_edittext);
		leftText = (TextView) ViewUtils.findView(this, ViewIds.item_left_text);
		rightText = (TextView) ViewUtils.findView(this, ViewIds.item_right_text);
		deleteButton = (Button) ViewUtils.findView(this, ViewIds.section_delete);
		// The title gets a limit argument of 90 and each side gets 100. setFilters replaces any
		// XML filters on these fields.
		sectionEdit.setFilters(new InputFilter[]{new ByteLengthFilter(90, "UTF-8")});
		leftText.setFilters(new InputFilter[]{new ByteLengthFilter(100, "UTF-8")});
		rightText.setFilters(new InputFilter[]{new ByteLengthFilter(100, "UTF-8")});
	}

	public String getLeftText() {
		return leftText.getText().toString();
	}

	public String getRightText() {
		return rightText.getText().toString();
	}

	public String getSectionText() {
		return sectionEdit.getText().toString();
	}
}
