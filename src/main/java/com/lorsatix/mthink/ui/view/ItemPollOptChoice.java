/*
 * A single choice row in a read-mode poll that switches between a voting state and a results
 * state. onFinishInflate binds the views and routes checkbox clicks through an
 * OptCheckClickListener. That listener wraps this row and can reach the OptClickListener set by
 * the parent block. bindVote, bindDisabled and bindResult each show either the checkbox or the
 * result panel, never both. The vote state is kept in the checkbox's selected flag rather than its
 * checked flag.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollOptChoice extends LinearLayout {
	/**
	 * Set by the caller; this class never assigns it.
	 */
	public int optNumber;
	public View checkboxLayout = null;
	public View resultLayout = null;
	public TextView resultItemText = null;
	public ProgressBar resultProgress = null;
	public TextView resultText = null;
	public CheckBox resultChecked = null;
	public CustomPaddingCheckBox voteCheckBox = null;
	/**
	 * Package-private and null until ItemPollObjective.addOptChoice installs the parent's shared
	 * listener.
	 */
	OptClickListener optClickListener = null;

	public ItemPollOptChoice(Context context) {
		super(context);
	}

	public ItemPollOptChoice(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollOptChoice(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setOnClickOptListener(OptClickListener listener) {
		this.optClickListener = listener;
	}

	public void setOptNumber(int optNumber) {
		this.optNumber = optNumber;
	}

	public int getOptNumber() {
		return optNumber;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkboxLayout = ViewUtils.findView(this, ViewIds.layout_checkbox);
		resultLayout = ViewUtils.findView(this, ViewIds.result_layout);
		resultItemText = (TextView) ViewUtils.findView(this, ViewIds.result_item_txt);
		resultProgress = (ProgressBar) ViewUtils.findView(this, ViewIds.result_progress);
		resultText = (TextView) ViewUtils.findView(this, ViewIds.result_txt);
		resultChecked = (CheckBox) ViewUtils.findView(this, ViewIds.result_checked);
		voteCheckBox = (CustomPaddingCheckBox) ViewUtils.findView(this, ViewIds.vote_checkbox);
		voteCheckBox.setOnClickListener(new OptCheckClickListener(this));
	}


	/**
	 * Uses View's selected flag, not CheckBox checked. Code that reads isChecked will not see this
	 * state.
	 */
	public void setVoteSelected(boolean selected) {
		voteCheckBox.setSelected(selected);
	}

	public boolean isVoteSelected() {
		return voteCheckBox.isSelected();
	}

	/**
	 * Shows the label but blocks input; the current selected flag is left as it was.
	 */
	public void bindDisabled(ContentSummary optChoice) {
		resultLayout.setVisibility(View.GONE);
		voteCheckBox.setVisibility(View.VISIBLE);
		voteCheckBox.setText(optChoice.label);
		voteCheckBox.setEnabled(false);
	}

	/**
	 * optChoice.enabled sets the initial selection, and the box becomes clickable again.
	 */
	public void bindVote(ContentSummary optChoice) {
		resultLayout.setVisibility(View.GONE);
		voteCheckBox.setVisibility(View.VISIBLE);
		voteCheckBox.setText(optChoice.label);
		voteCheckBox.setSelected(optChoice.enabled);
		voteCheckBox.setEnabled(true);
	}

	/**
	 * The result panel replaces the checkbox. For startIndex 3 and endIndex 40, the format
	 * resource gets the arguments 3 and 40, and the bar is set to 40. ProgressBar clamps that
	 * value to its own range.
	 */
	public void bindResult(ContentSummary optChoice) {
		resultLayout.setVisibility(View.VISIBLE);
		voteCheckBox.setVisibility(View.GONE);
		resultItemText.setText(optChoice.label);
		final Resources res = getResources();
		resultText.setText(res.getString(StringResourceIds.poll_format_result_count, optChoice.startIndex, optChoice.endIndex));
		resultProgress.setProgress(optChoice.endIndex);
		resultChecked.setSelected(optChoice.enabled);
	}
}
