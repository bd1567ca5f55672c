/*
 * Presents one two-choice poll in three modes: bindPoll shows the choices read-only, bindVotable
 * lets the user pick, and bindResult shows result text and progress for each side instead of the
 * checkboxes. onFinishInflate finds every child view, hides the photo rows and attaches the click
 * listeners; loadPhotos later reveals a photo row only for a non-empty URL. Selection state lives
 * in the PairChoice. selectedIndex reads it back from which choice is enabled, and selectOption
 * changes the question given to setQuestion.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.ContentSummary;
import com.lorsatix.mthink.store.PairChoice;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollVSObjective extends LinearLayout
{
	public TextView sectionText;
	public TextView leftText, rightText;
	public View leftLayout, rightLayout;
	public CheckBox leftCheckBox, rightCheckBox;

	// result views
	public View leftResultLayout, rightResultLayout;
	public CheckBox leftResultCheck, rightResultCheck;
	public TextView leftResultText, rightResultText;
	public ProgressBar leftResultProgress, rightResultProgress;

	/**
	 * The poll that selectOption acts on; it must be set through setQuestion before any selection
	 * is made, since selectOption dereferences it without a check.
	 */
	public PairChoice question;

	public ImageView rightPhoto = null;

	public LinearLayout rightPhotoLayout = null;

	public ImageView leftPhoto = null;

	public LinearLayout leftPhotoLayout = null;

	public ItemPollVSObjective(Context context)
	{
		super(context);
	}

	public ItemPollVSObjective(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@SuppressLint("NewApi")
	public ItemPollVSObjective(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public PairChoice getQuestion()
	{
		return question;
	}

	public void setQuestion(PairChoice question)
	{
		this.question = question;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Each lookup is cast to its widget type, so the inflated layout must hold every one of
		// these ids with a matching type; the photo layouts and click targets are used right below
		// without null checks.
		this.sectionText = (TextView) ViewUtils.findView(this, ViewIds.section_text);
		this.leftText = (TextView) ViewUtils.findView(this, ViewIds.item_left_text);
		this.rightText = (TextView) ViewUtils.findView(this, ViewIds.item_right_text);

		this.leftLayout = ViewUtils.findView(this, ViewIds.layout_item_left);
		this.rightLayout = ViewUtils.findView(this, ViewIds.layout_item_right);

		this.leftCheckBox = (CheckBox) ViewUtils.findView(this, ViewIds.left_checkbox);
		this.rightCheckBox = (CheckBox) ViewUtils.findView(this, ViewIds.right_checkbox);

		this.leftResultLayout = ViewUtils.findView(this, ViewIds.layout_result_left);
		this.leftResultCheck = (CheckBox) ViewUtils.findView(this, ViewIds.result_check_left);
		this.leftResultText = (TextView) ViewUtils.findView(this, ViewIds.result_txt_left);
		this.leftResultProgress = (ProgressBar) ViewUtils.findView(this, ViewIds.result_progress_left);

		this.rightResultLayout = ViewUtils.findView(this, ViewIds.layout_result_right);
		this.rightResultCheck = (CheckBox) ViewUtils.findView(this, ViewIds.result_check_right);
		this.rightResultText = (TextView) ViewUtils.findView(this, ViewIds.result_txt_right);
		this.rightResultProgress = (ProgressBar) ViewUtils.findView(this, ViewIds.result_progress_right);

		this.leftPhoto = (ImageView) ViewUtils.findView(this, ViewIds.photo_left);
		this.leftPhotoLayout = (LinearLayout) ViewUtils.findView(this, ViewIds.layout_photo_left);

		this.rightPhoto = (ImageView) ViewUtils.findView(this, ViewIds.photo_right);
		this.rightPhotoLayout = (LinearLayout) ViewUtils.findView(this, ViewIds.layout_photo_right);

		//hide photo views
		this.leftPhotoLayout.setVisibility(View.GONE);
		this.rightPhotoLayout.setVisibility(View.GONE);


		// The listeners are attached once here; the bind methods later only toggle clickable and
		// enabled state, never the listeners themselves.
		this.leftLayout.setOnClickListener(new LeftLayoutClickListener(this));
		this.leftCheckBox.setOnClickListener(new LeftCheckClickListener(this));
		this.rightLayout.setOnClickListener(new RightLayoutClickListener(this));
		this.rightCheckBox.setOnClickListener(new RightCheckClickListener(this));
	}
	
	/**
	 * Each side is handled on its own: a null or empty URL hides that side's photo layout,
	 * otherwise the layout is shown and the URL is resolved through ServerAPIs.absoluteUrl before
	 * loading with the given RequestManager. For example, a left URL with an empty right URL shows
	 * only the left photo.
	 */
	public void loadPhotos(RequestManager requestManager, String leftUrl, String rightUrl){
		if(TextUtils.isEmpty(leftUrl)){
			this.leftPhotoLayout.setVisibility(View.GONE);
		}else{
			this.leftPhotoLayout.setVisibility(View.VISIBLE);
			ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(leftUrl), this.leftPhoto);
		}
		if(TextUtils.isEmpty(rightUrl)){
			this.rightPhotoLayout.setVisibility(View.GONE);
		}else{
			this.rightPhotoLayout.setVisibility(View.VISIBLE);
			ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(rightUrl), this.rightPhoto);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Vote Logic
	// ----------

	/**
	 * 0 is left; 1 is right; -1 none selected; there are two choices here.
	 */
	private int selectedIndex(PairChoice poll)
	{
		// The first choice is tested first, so if both are enabled the result is 0; first disabled
		// and second enabled gives 1, and both disabled gives -1.
		return poll.getFirst().enabled ? 0 : poll.getSecond().enabled ? 1 : -1;
	}

	/**
	 * If left option is selected
	 * 
	 * @param choice
	 *            : 0 is left; 1 is right; -1 none selected.
	 */
	private boolean isLeftChoice(int choice)
	{
		return choice == 0;
	}

	/**
	 * If right option is selected
	 * 
	 * @param choice
	 *            : 0 is left; 1 is right; -1 none selected.
	 */
	private boolean isRightChoice(int choice)
	{
		return choice == 1;
	}

	/**
	 * Passes the index to the poll's select, then reads the outcome back through selectedIndex
	 * rather than reusing the index, so the checkboxes mirror what the poll actually holds. When
	 * neither choice ends up enabled (-1), both checkboxes keep their previous selected state.
	 */
	void selectOption(int index)
	{
		question.select(index);

		int i = selectedIndex(question);
		if (i == 0)
		{
			leftCheckBox.setSelected(true);
			rightCheckBox.setSelected(false);
		}
		else if (i == 1)
		{
			leftCheckBox.setSelected(false);
			rightCheckBox.setSelected(true);
		}
	}

	public void setSectionTitle(String catalogName)
	{
		sectionText.setText(catalogName);
	}

	/**
	 * Set data to the checkbox list item to display the voting content for the two-choice
	 * question, without allowing a selection.
	 * 
	 * @param poll
	 *            the question item
	 */
	public void bindPoll(PairChoice poll)
	{
		// clear previous setting
		leftResultLayout.setVisibility(GONE);
		rightResultLayout.setVisibility(GONE);

		ContentSummary left = poll.getFirst();
		ContentSummary right = poll.getSecond();

		leftText.setText(left.label);
		rightText.setText(right.label);

		leftCheckBox.setVisibility(VISIBLE);
		rightCheckBox.setVisibility(VISIBLE);

		// disable pressing to select answer
		leftLayout.setClickable(false);
		rightLayout.setClickable(false);

		// Disabling the checkboxes as well as making the rows unclickable blocks both click paths
		// set up in onFinishInflate.
		leftCheckBox.setEnabled(false);
		rightCheckBox.setEnabled(false);

		// make the check for selected options
		int i = selectedIndex(poll);
		// Selection is shown with setSelected, not setChecked; with i = -1 both checkboxes are
		// cleared.
		leftCheckBox.setSelected(isLeftChoice(i));
		rightCheckBox.setSelected(isRightChoice(i));
	}

	/**
	 * Set voting result to present in the list item
	 * 
	 * @param poll
	 *            the question to display in the list item
	 */
	public void bindResult(PairChoice poll)
	{
		// Result mode hides the input checkboxes and shows the result rows, where disabled result
		// checks mark which side the poll has enabled.
		int i = selectedIndex(poll);
		// --- set the data
		Resources resources = getResources();
		ContentSummary left = poll.getFirst();
		ContentSummary right = poll.getSecond();

		// Both strings use the same format resource, filled with that side's startIndex and then
		// its endIndex.
		String lp = resources.getString(StringResourceIds.poll_format_result_count, left.startIndex, left.endIndex);
		String rp = resources.getString(StringResourceIds.poll_format_result_count, right.startIndex, right.endIndex);

		// --- display the data
		leftResultLayout.setVisibility(VISIBLE);
		rightResultLayout.setVisibility(VISIBLE);

		leftText.setText(left.label);
		rightText.setText(right.label);

		leftCheckBox.setVisibility(GONE);
		rightCheckBox.setVisibility(GONE);

		// The progress bar takes endIndex directly, so the value is read against the bar's max.
		leftResultProgress.setProgress(left.endIndex);
		leftResultText.setText(lp);
		// Disabled so the result marks cannot be toggled by the user.
		leftResultCheck.setEnabled(false);
		leftResultCheck.setSelected(isLeftChoice(i));

		rightResultProgress.setProgress(right.endIndex);
		rightResultText.setText(rp);
		rightResultCheck.setEnabled(false);
		rightResultCheck.setSelected(isRightChoice(i));
	}

	/**
	 * Same steps as bindPoll except that rows and checkboxes are made clickable and enabled, so
	 * the listeners attached in onFinishInflate can fire.
	 */
	public void bindVotable(PairChoice poll)
	{

		// clear previous setting
		leftResultLayout.setVisibility(GONE);
		rightResultLayout.setVisibility(GONE);

		// --- set the data
		ContentSummary left = poll.getFirst();
		ContentSummary right = poll.getSecond();

		// --- display the data
		leftText.setText(left.label);
		rightText.setText(right.label);

		leftCheckBox.setVisibility(VISIBLE);
		rightCheckBox.setVisibility(VISIBLE);

		// enable pressing to select answer
		leftLayout.setClickable(true);
		rightLayout.setClickable(true);

		leftCheckBox.setEnabled(true);
		rightCheckBox.setEnabled(true);

		// make the check for selected options
		int i = selectedIndex(poll);
		leftCheckBox.setSelected(isLeftChoice(i));
		rightCheckBox.setSelected(isRightChoice(i));
	}
}
