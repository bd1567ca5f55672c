/*
 * A read-mode block for a free-text question: title, optional photo, an answer field and a "more
 * text" area. onFinishInflate hides the photo and the more-text area and wires the more_text view
 * to a MoreTextClickListener bound to this block. One of the three bind methods sets the answer
 * field's mode. bindExpanded also fills in the stored text. getVoteAnswerText returns whatever the
 * field holds at that moment.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.TextItem;
import com.lorsatix.mthink.ui.ViewUtils;

public class ItemPollSubjective extends LinearLayout {

	public TextView sectionText = null;
	public EditText contentInput = null;
	public View moreTextLayout = null;
	public ImageView photo = null;
	public LinearLayout photoLayout = null;
	public TextItem question;
	/**
	 * Package-private, and set only through setOnClickSubjective.
	 */
	OnClickSubjectiveListener clickListener = null;
			
	public void setOnClickSubjective(OnClickSubjectiveListener _clickListener) {
		this.clickListener = _clickListener;
	}

	public TextItem getQuestion() {
		return question;
	}

	public void setQuestion(TextItem question) {
		this.question = question;
	}

	public ItemPollSubjective(Context context) {
		super(context);
	}

	public ItemPollSubjective(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollSubjective(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sectionText = (TextView)ViewUtils.findView(this, ViewIds.section_text);
		contentInput = (EditText)ViewUtils.findView(this, ViewIds.content_input);
		moreTextLayout = ViewUtils.findView(this, ViewIds.layout_more_text);
		photoLayout = (LinearLayout)ViewUtils.findView(this, ViewIds.layout_photo);
		photo = (ImageView)ViewUtils.findView(this, ViewIds.photo);
		// Both areas start hidden. setPhoto or bindExpanded must run to show them.
		photoLayout.setVisibility(View.GONE);
		moreTextLayout.setVisibility(View.GONE);
		View moreText = ViewUtils.findView(this, ViewIds.more_text);
		// The more_text view is looked up here without being kept in a field; only its listener
		// holds on to this block.
		moreText.setOnClickListener(new MoreTextClickListener(this));
	}
	
	/**
	 * A null or empty id hides the photo area. Otherwise the photo is loaded from the absolute URL
	 * built from the id.
	 */
	public void setPhoto(RequestManager requestManager, String imgID) {
		if (TextUtils.isEmpty(imgID)) {
			photoLayout.setVisibility(View.GONE);
		} else {
			photoLayout.setVisibility(View.VISIBLE);
			ImageLoader.load(requestManager, ServerAPIs.absoluteUrl(imgID), photo);
		}
	}

	public void setSectionTitle(String title) {
		sectionText.setText(title);
	}
	
	/**
	 * Disables the field without changing its text, so any earlier text stays on screen.
	 */
	public void bindReadOnly(TextItem subjective) {
		contentInput.setEnabled(false);
		moreTextLayout.setVisibility(View.GONE);
	}

	/**
	 * Only this mode writes subjective.text into the field and shows the more-text area.
	 */
	public void bindExpanded(TextItem subjective) {
		contentInput.setEnabled(false);
		contentInput.setText(subjective.text);
		moreTextLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Re-enables input but keeps any text that is already there; call setText first for a fresh
	 * answer.
	 */
	public void bindEditable(TextItem subjective) {
		contentInput.setEnabled(true);
		moreTextLayout.setVisibility(View.GONE);
	}

	public String getVoteAnswerText() {
		return contentInput.getText().toString();
	}
}
