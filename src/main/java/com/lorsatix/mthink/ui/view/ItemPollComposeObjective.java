/*
 * A compose-mode form for one multiple-choice question, with a title field and a list of
 * answer-choice rows. onFinishInflate must run before any other method, because it binds the child
 * views that the other methods dereference. getJsonObjItem walks the choice rows and builds the
 * options array for the question. If a row is blank, it hands that row to scrollToView, which
 * brings the row into view inside the surrounding ScrollView, and returns null instead of a
 * partial array.
 */
package com.lorsatix.mthink.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.store.ChoiceGroup;
import com.lorsatix.mthink.filter.ByteLengthFilter;
import com.lorsatix.mthink.ui.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemPollComposeObjective extends LinearLayout {
	
	/**
	 * Bound in onFinishInflate and null until then; the other fields here follow the same rule.
	 */
	public EditText sectionText = null;
	/**
	 * Holds the choice rows; children that are not ItemPollComposeOptChoice are ignored when
	 * building JSON.
	 */
	public ViewGroup optChoiceLayout = null;
	public View addFooter = null;
	public Button deleteButton = null;
	/**
	 * Only stored here; no shown method reads it.
	 */
	public ChoiceGroup question = null;
			
	public ItemPollComposeObjective(Context context) {
		super(context);
	}

	public ItemPollComposeObjective(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("NewApi") public ItemPollComposeObjective(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		sectionText = (EditText) ViewUtils.findView(this, ViewIds.section_text);
		optChoiceLayout = (ViewGroup) ViewUtils.findView(this, ViewIds.layout_opt_choice);
		addFooter = ViewUtils.findView(this, ViewIds.objective_question_footer_add);
		deleteButton = (Button) ViewUtils.findView(this, ViewIds.section_delete);
		// setFilters replaces any filters declared in the layout XML, so this ByteLengthFilter is
		// the only one active on the title.
		sectionText.setFilters(new InputFilter[]{new ByteLengthFilter(90, "UTF-8")});
		// The watcher is created once per inflate and attached after the filter, so it only ever
		// sees filtered text.
		sectionText.addTextChangedListener(createTextWatcher());
	}
	
	public TextWatcher createTextWatcher() {
		return new ObjectiveTextWatcher(this);
	}

	/**
	 * Create the JSON object of the question item
	 * 
	 * @return the JSON structure, or <code>null</code> if a choice has no content
	 */
	public JSONArray getJsonObjItem() {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonObjItems = new JSONArray();
		// The child count is read once; nothing in the loop adds or removes children, so indices
		// stay valid.
		final int itemCount = optChoiceLayout.getChildCount();
		for (int i = 0;i < itemCount; i++) {
			final View view = optChoiceLayout.getChildAt(i);
			if (view instanceof ItemPollComposeOptChoice) {
				final ItemPollComposeOptChoice item = (ItemPollComposeOptChoice)view;				
				try {
					final String text = item.getContent().toString();
					// Only a truly empty string fails here; whitespace-only text counts as
					// content.
					if (TextUtils.isEmpty(text)) {
						scrollToView(item);
						return null;
					}
					final JSONObject jsonObject2 = new JSONObject();
					// Numbers are 1-based and follow the array length, not the child index. For
					// children [footer, choice "A", choice "B"], the options get "1" and "2". If a
					// put throws, that entry is skipped and the next one takes its number.
					jsonObject2.put("pollOptNo", Integer.toString(jsonObjItems.length() + 1));
					jsonObject2.put("pollOptContent", text);
					jsonObjItems.put(jsonObject2);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// If there are no choice rows, this is an empty array, not null.
		return jsonObjItems;
	}

	public String getSectionTitle() {
		return sectionText.getText().toString();
	}
	
	// Scrolls the nearest ScrollView ancestor so that the given view becomes visible
	private void scrollToView(View targetView) {
		try {
			// offset is the scroll amount in pixels: positive scrolls down, negative scrolls up.
			int offset = 0;
			// These start in the parent's coordinates. Each non-scrolling ancestor below shifts
			// them by its own top minus its scroll, until they are in the ScrollView content's
			// coordinates.
			int deltaTop = targetView.getTop();
			int deltaBottom = targetView.getBottom();
			ViewParent parent = targetView.getParent();

			while (true) {
				// Reaching the root or a non-ViewGroup parent with no ScrollView found ends the
				// walk without scrolling.
				if (parent == null) {
					break;
				} else if (!(parent instanceof ViewGroup)) {
					break;
				} else if (parent instanceof ScrollView) {
					ScrollView scrollView = (ScrollView)parent;
					int scrollHeight = scrollView.getHeight();
					int scrollBegin = scrollView.getScrollY();
					int scrollEnd = scrollBegin + scrollHeight;
					int scrollFading = scrollView.getVerticalFadingEdgeLength();
					
					// The fading edge narrows the usable window, except at the very top or bottom
					// of the content, where nothing fades.
					if (deltaTop > 0) {
						scrollBegin += scrollFading;
					}
					if (deltaBottom < scrollView.getChildAt(0).getHeight()) {
						scrollEnd -= scrollFading;
					}
	
					// Target lies below the window. Example: scrollY 0, height 500, no fading,
					// view spanning 600–700: offset = 700−500 = 200. That is then capped so the
					// content bottom is not passed.
					if (deltaBottom > scrollEnd && deltaTop > scrollBegin) {
						// A view taller than the window is aligned by its top instead of its
						// bottom.
						if (deltaBottom - deltaTop > scrollHeight) {
							offset += (deltaTop - scrollBegin);
						} else {
							offset += (deltaBottom - scrollEnd);
						}
						int scrollMax = scrollView.getChildAt(0).getBottom() - scrollEnd;
						offset = Math.min(offset, scrollMax);
					} else if (deltaTop < scrollBegin && deltaBottom < scrollEnd) {
						if (deltaBottom - deltaTop > scrollHeight) {
							offset -= (scrollEnd - deltaBottom);
						} else {
							offset -= (scrollBegin - deltaTop);
						}
						int scrollMax = 0 - scrollView.getScrollY();
						offset = Math.max(offset, scrollMax);
					}
					// When the view is already fully visible, offset stays 0 and this call does
					// not move anything.
					scrollView.smoothScrollBy(0, offset);
					break;
				} else {
					ViewGroup viewGroup = (ViewGroup)parent;
					int position = viewGroup.getTop() - viewGroup.getScrollY();
					deltaTop += position;
					deltaBottom += position;
					parent = viewGroup.getParent();
				}
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, for example a ScrollView with no child making
			// getChildAt(0) return null, so validation still returns normally.
			AppLogger.error("ItemPollComposeObjective", "Exception - scrollToView Exception=" + e.getMessage(), e);
		}
	}
}
