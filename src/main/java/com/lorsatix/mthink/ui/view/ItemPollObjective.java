/*
 * A read-mode block for a multiple-choice question: title, optional photo, an optional "multiple
 * choice" label, and a container of ItemPollOptChoice rows. onFinishInflate hides the photo and
 * the label. setPhoto and setChoiceTitle show them again when needed. addOptChoice adds each
 * choice row to the container and gives it the same click listener, which this view creates once
 * and binds to itself.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollObjective extends LinearLayout {

	public TextView sectionText = null;
	public TextView choiceText = null;
	public ViewGroup optChoiceLayout = null;
	public ImageView photo = null;
	public LinearLayout photoLayout = null;
	/**
	 * Field initialisers run before the constructor bodies, so the listener exists before any row
	 * can be added.
	 */
	private OptClickListener listener = new ObjectiveOptClickListener(this);
	public ChoiceGroup question;
	
	public void setQuestion(ChoiceGroup _question) {
		this.question = _question;
	}

	public ChoiceGroup getQuestion() {
		return question;
	}

	public ItemPollObjective(Context context) {
		super(context);
	}

	public ItemPollObjective(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollObjective(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sectionText = (TextView) ViewUtils.findView(this, ViewIds.section_text);
		choiceText = (TextView) ViewUtils.findView(this, ViewIds.choice_text);
		optChoiceLayout = (ViewGroup) ViewUtils.findView(this, ViewIds.layout_opt_choice);
		photoLayout = (LinearLayout) ViewUtils.findView(this, ViewIds.layout_photo);
		photo = (ImageView) ViewUtils.findView(this, ViewIds.photo);
		// The photo and the label start hidden, so a question with no image or a single-answer
		// question needs no extra call.
		photoLayout.setVisibility(View.GONE);
		choiceText.setVisibility(View.GONE);
	}
	
	public void setSectionTitle(String title) {
		sectionText.setText(title);
	}

	/**
	 * A null or empty id hides the photo area. Otherwise the id is turned into a full URL with
	 * ServerAPIs.absoluteUrl and loaded through the Glide RequestManager.
	 */
	public void setPhoto(RequestManager requestManager, String imgID) {
		if(TextUtils.isEmpty(imgID)) {
			photoLayout.setVisibility(View.GONE);
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(imgID), photo);
		}
	}

	public void setChoiceTitle(boolean isMultipleChoice) {
		if(!isMultipleChoice) {
			choiceText.setVisibility(View.GONE);
		} else {
			choiceText.setVisibility(View.VISIBLE);
			choiceText.setText(StringResourceIds.poll_multiple_choice);
		}
	}
	
	/**
	 * The row is added first and the listener attached after; a row added straight to
	 * optChoiceLayout would get no listener.
	 */
	public void addOptChoice(ItemPollOptChoice choiceItem) {
		optChoiceLayout.addView(choiceItem);
		choiceItem.setOnClickOptListener(this.listener);
	}
	
	/**
	 * Counts every child of the container, including any that are not choice rows.
	 */
	public int getOptChildViewCount() {
		return optChoiceLayout.getChildCount();
	}
}
