package com.lorsatix.mthink.ui.hashtag;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ParagraphStyle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.bumptech.glide.RequestManager;
import com.lorsatix.mthink.DrawableIds;
import com.lorsatix.mthink.common.ImageLoader;
import com.lorsatix.mthink.filter.DisplayUtil;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.settings.HashTagStore;

import java.util.HashSet;

/**
 * An auto-complete field where '@' starts a member reference and, when enabled, '#' starts a hash
 * tag. getTagText serializes the badge spans as thing markup.
 */
public class EditTextTagCompose extends AutoCompleteTextView {

    /*************************/
	/** Member Variables */
    /*************************/
	MemberSuggestionAdapter suggestionAdapter = null;
    TagSuggestionAdapter tagAdapter = null;

    RequestManager requestManager = null;
    View anchorView = null;
    /**
     * Extra gap in pixels used by the text watcher when placing the dropdown above the typed line.
     */
    int anchorPadding = DisplayUtil.dpToPx(5.0F);
	/**
	 * '#' acts as a trigger only after setHashTagEnable(true); '@' always does.
	 */
	private boolean hashTagEnabled = false;
	/**
	 * Filled only as a side effect of getTagText, so hasNoTags and getHashTags reflect the last
	 * call to it.
	 */
	private HashSet<String> tags = new HashSet<String>();
	CharSequence searchText = null;
	/**
	 * The range of the current search term, from the trigger char up to the cursor. The watcher
	 * sets it. Both values 0 means no range is recorded.
	 */
	int triggerStart = 0,
		triggerEnd = 0;
	private int minTriggerLength = 1;
	/**
	 * Non-null only while replaceText inserts, so the watcher can recognize its own insertion.
	 */
	Editable taggedText = null;
	/**
	 * Created as a field initializer, so it already exists when init registers it from any
	 * constructor.
	 */
	private TextWatcher textWatcher = new HashTagTextWatcher(this);

	/*************************/
    /** Constructors */
    /*************************/
	public EditTextTagCompose(Context context) {
		super(context, null);

        init();
    }

    public EditTextTagCompose(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public EditTextTagCompose(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

	public void setHashTagEnable(boolean enable) {
		hashTagEnabled = enable;
	}
	
	private void init() {
        requestManager = ImageLoader.getRequestManager(getContext());

        // must call setMovementMethod() for ClickableSpan&BadgeSpan to work
        setMovementMethod(ArrowKeyMovementMethod.getInstance());

        // "addTextChangedListener" instead of "setTextChangedListener"
        addTextChangedListener(textWatcher);

        // Must set DropDownBackground to adjust Options Position
        setDropDownBackgroundResource(DrawableIds.bg_auto_complete_popup);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Skips adapter creation in the layout editor preview.
		if (!isInEditMode()) {
			// create the member and hash tag suggestion adapters once
            if (null == suggestionAdapter) {
                suggestionAdapter = new MemberSuggestionAdapter(this, getContext());
            }
			if (null == tagAdapter) {
				tagAdapter = new TagSuggestionAdapter(this, getContext(),
						HashTagStore.getInstance(getContext()).getTags());
			}
		}

		// The member adapter is the default. The watcher switches to the hash tag adapter when a
		// '#' term is typed.
		setAdapter(suggestionAdapter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Only the member adapter's cursor is closed and the adapter dropped. It is recreated on
		// the next attach, while tagAdapter is kept.
		if (null != suggestionAdapter) {
			suggestionAdapter.closeCursor();
			suggestionAdapter = null;
		}
	}

	@Override
	public void setDropDownAnchor(int id) {
		super.setDropDownAnchor(id);
		
		// Looked up from the root view, so the anchor may sit anywhere in the window. The watcher
		// reads its height.
		anchorView = getRootView().findViewById(id);
	}
	
	/**
	 * A convenient method to call inserting thing ref logic
     * @param userId id of the referenced user; nothing is inserted when empty
     * @param userName name shown for the reference; nothing is inserted when empty
	 */
	public void insertTag(String userId, String userName) {
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
			SpannableString tagSpan = new SpannableString(userName);
			tagSpan.setSpan(new ThingRefBadgeSpan(userId, userName),
					0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextUtils.copySpansFrom(SpannableString.valueOf(userName),
					0, userName.length(), Object.class, tagSpan, 0);

			int start = getSelectionStart();
			// With no selection the start is -1; the reference then goes at the beginning.
			start = start < 0 ? 0 : start;
			Editable text = getEditableText();
			text.insert(start, tagSpan);
			// A space follows the reference so the next typed word starts outside the badge.
			text.insert(start + tagSpan.length(), " ");
		}
	}

	public boolean hasNoTags() {
		return tags.isEmpty();
	}
	
	public String[] getHashTags() {
		return this.tags.toArray(new String[0]);
	}

	@SuppressWarnings("rawtypes")
	public String getTagText() {
		// The tag set is rebuilt on every call.
		tags.clear();
		StringBuilder taggedText = new StringBuilder();
		Editable text = getText();
		int length = text.length();
		int nextTransition;
		
		// The text is walked one ParagraphStyle run at a time. appendSpans then splits each run at
		// TagBadgeSpan transitions.
		for (int i = 0; i < text.length(); i = nextTransition) {
            // Retrieve span transitions only between Paragraphs
            // The order of spaning with 'ParagraphStyle' and 'Tag style' is important
            nextTransition = text.nextSpanTransition(i, length, ParagraphStyle.class);

            AppLogger.debug("EditTextTagCompose", "getTagText - i=" + i
                    + ", next=" + nextTransition);

            appendSpans(taggedText, text, i, nextTransition);
        }
		
		return taggedText.toString();
	}
	
	@SuppressWarnings("rawtypes")
	private void appendSpans(StringBuilder tagText, Spanned text, int start, int end) {
		int next = -1;
		
		while (start < end) {
			// Calculate Tags start and end respectively 
			next = text.nextSpanTransition(start, end, TagBadgeSpan.class);
			
			// Every tag span overlapping this run wraps the same run text. Spans of any type other
			// than 0 or 1 emit nothing for the run.
			TagBadgeSpan[] spans = text.getSpans(start, next, TagBadgeSpan.class);
			
			if (null != spans && spans.length > 0) {
				for (TagBadgeSpan span : spans) {
					// type 1: thing reference (member)
					if (span.getType() == 1) {
                        tagText.append("<thing:refs user_id=\""
								+ ((ThingRefBadgeSpan)span).getRefId() + "\">");
						
						// Append PLAIN TEXT of this ThingRefSpan 
						appendPlainText(tagText, text, start, next);
						
						// Mark Tag
                        tagText.append("</thing:refs>");
					} else if (span.getType() == 0) {
						// type 0: hash tag
                        tagText.append("<thing:hash>");

						// Non-empty hash tag text is collected into tags. The HashSet keeps one
						// copy of repeated tags.
						String tag = appendPlainText(tagText, text, start, next);
						if (!TextUtils.isEmpty(tag)) {
							tags.add(tag);
						}

						// Mark Tag
						tagText.append("</thing:hash>");
					}
				}
			} else {
				// Append Plain TEXT which has NO Span
				appendPlainText(tagText, text, start, next);
			}
			
			start = next;
		}
	}

	/**
	 * Append only PLAIN TEXT which means NO SPAN
	 * @param sb StringBuilder to append to
	 * @param text Spanned text
	 * @param start start position of span context
	 * @param end end position of span context
	 */
	@SuppressWarnings("rawtypes")
	private String appendPlainText(StringBuilder sb, Spanned text, int start, int end) {
		// Every char in [start, end) is copied regardless of where the split points fall, so the
		// result is the run's characters without span objects.
		StringBuffer taggedText = new StringBuffer();
		int next = -1;
		
		while (start < end) {
			// Calculate plain text start and end respectively 
			next = text.nextSpanTransition(start, end, SpannableString.class);
				
			// Append plain text to string builder
			for (int j = start; j < next; ++j) {
				taggedText.append(text.charAt(j));
			}
				
			start = next;
		}

		sb.append(taggedText);
		
		return taggedText.toString();
	}
	
	@Override
	protected void replaceText(CharSequence match) {
		// Kept before the range fields are reset below.
		int sPos = triggerStart;
		
		// Both zero means the watcher recorded no trigger range. This is only logged, and the
		// replacement still goes ahead at position 0.
		if (triggerStart == 0 && triggerEnd == 0) {
			AppLogger.error("EditTextTagCompose", "replaceText - [ACME GET HERE] startPos=0, eStartPos=0");
		}
		
		// Replace 'plain' text with 'tagged' text. e.g. '@'NAME --> "[Tag]NAME[/Tag]"
		Editable text = getText();
    	// The cut trigger and term are kept in taggedText during the insert. The watcher, fired by
    	// the insert, then sees a leading '@' and skips hash tag handling.
    	Editable sb = (Editable) text.subSequence(triggerStart, triggerEnd);
    	text.delete(triggerStart, triggerEnd);
    	
		taggedText = sb;
    	// The chosen item replaces the term at the trigger position, followed by a space.
    	text.insert(sPos, match).insert(sPos + match.length(), " ");
		
		// Reset Span START&END position AND the search text
    	triggerStart = 0;
    	triggerEnd = 0;
    	searchText = null;
    	taggedText = null;
	}

	// Declared here so the text watcher of this package can trigger filtering
	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		super.performFiltering(text, keyCode);
	}
	
	// Returns the Tag/Thing search term start position
	int findTriggerStart(CharSequence text, int cursorPos) {
        // Scans backward from the char before the cursor. It returns the nearest trigger index, or
        // -1 if whitespace comes first. Example: "hi @bo" with cursor 6 checks 'o', 'b', then '@'
        // and returns 3. Reaching the start without a trigger, or a negative cursor, gives a
        // negative result.
        int start = cursorPos;
        start -= 1;
        int end = text.length();

        while (start >= 0 && start < end && !isTriggerChar(text.charAt(start))) {
        	if (isWhitespaceChar(text.charAt(start))) {
        		start = -1;
        		break;
        	}

            start -= 1;
        }

        return start;
    }
	
	final boolean isTriggerChar(char c) {
		boolean usable;
		
		switch (c) {
			case '#':
				usable = hashTagEnabled;
				break;
			case '@':
				usable = true;
				break;
			default:
				usable = false;
		}
		
		return usable;
	}
	
    private boolean isWhitespaceChar(char c) {
        // Covers Unicode space separators as well as Java whitespace such as tabs and newlines.
        return Character.isSpaceChar(c) || Character.isWhitespace(c);
    }
}
