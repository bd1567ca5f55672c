/*
 * Watches each text change of the compose view for an '@' or '#' trigger before the cursor and
 * drives its suggestion popup. It records the search text and trigger range on the view, where the
 * adapters' queries and replaceText read them. It also swaps in the member or hash tag adapter,
 * marks '#' terms with a HashTagBadgeSpan and moves the popup up to the typed line. With no
 * trigger, the popup is dismissed.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ListAdapter;

import com.lorsatix.mthink.logging.AppLogger;

class HashTagTextWatcher implements TextWatcher {
    final EditTextTagCompose tagCompose;
    /**
     * Screen position buffer and rect, allocated once and refilled on each change.
     */
    private int[] mLocation = null;
    private Rect mOffsetRect = null;

    HashTagTextWatcher(EditTextTagCompose tagCompose) {
        this.tagCompose = tagCompose;
        mLocation = new int[2];
        mOffsetRect = new Rect();
    }

    @Override
    public void onTextChanged(CharSequence chars, int start, int before, int count) {
        // Cleared first so a stale term never reaches the adapters when no trigger is found.
        tagCompose.searchText = null;

        if (TextUtils.isEmpty(chars)) {
            if (tagCompose.isPopupShowing()) {
                tagCompose.dismissDropDown();
            }
            return;
        }

        int sPos = tagCompose.getSelectionStart();
        // Scans back from the character before the cursor; -1 when whitespace or the text start
        // comes before any trigger.
        int startPos = tagCompose.findTriggerStart(chars, sPos);

        if (startPos >= 0) {
            // The term keeps its trigger char, e.g. "hi @kim" with the cursor at 7 gives "@kim",
            // from 3 to 7.
            CharSequence search = chars.subSequence(startPos, sPos);

            if (TextUtils.isEmpty(search) && !tagCompose.isTriggerChar(search.charAt(0))) {
                if (tagCompose.isPopupShowing()) {
                    tagCompose.dismissDropDown();
                }
                return;
            }

            tagCompose.searchText = search;
            tagCompose.triggerStart = startPos;
            tagCompose.triggerEnd = sPos;

            if (search.charAt(0) == '@') {
                // switch to the member adapter (type 1) if another one is set
                ListAdapter curAdapter = tagCompose.getAdapter();
                // The cast requires the current adapter to implement SuggestionSource.
                if (curAdapter == null ||
                        ((SuggestionSource) curAdapter).getSuggestionType() != 1) {
                    tagCompose.setAdapter(tagCompose.suggestionAdapter);
                }
            } else if (search.charAt(0) == '#') {
                if (AppLogger.debugEnabled) {
                    AppLogger.debug("EditTextTagCompose", "onTextChanged '#' - sPos=" + tagCompose.triggerStart
                            + ", ePos=" + tagCompose.triggerEnd + ", search=" + search);
                }

                // Skip while replaceText() is inserting a member item chosen from the popup list
                if (null != tagCompose.taggedText &&
                        tagCompose.taggedText.charAt(0) == '@') {
                    // taggedText is non-null only inside replaceText, which resets it to null
                    // after inserting.
                    return;
                }

                // Nothing was typed, e.g. text was deleted
                if (count == 0) {
                    return;
                }

                // Append a tag span to EDIT text if this is a tag-trigger, e.g '#'
                Editable text = tagCompose.getText();
                // Only the trigger char is left: remove its hash tag spans
                if (tagCompose.triggerEnd - tagCompose.triggerStart == 1) {
                    HashTagBadgeSpan[] tagBadges = text.getSpans(tagCompose.triggerStart,
							tagCompose.triggerEnd, HashTagBadgeSpan.class);

                    for (HashTagBadgeSpan ms : tagBadges) {
                        text.removeSpan(ms);
                    }
                } else {
                    // for the cases of NORMAL triggering #TAG
                    HashTagBadgeSpan[] mss = text.getSpans(startPos, sPos, HashTagBadgeSpan.class);
                    for (HashTagBadgeSpan ms : mss) {
                        text.removeSpan(ms);
                    }

                    // Old badges in the range are dropped first so one span covers the whole term,
                    // e.g. "#ca" from trigger to cursor.
                    text.setSpan(new HashTagBadgeSpan(search.toString()), startPos, sPos,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // switch to the hash tag adapter (type 0) if another one is set
                ListAdapter curAdapter = tagCompose.getAdapter();
                if (curAdapter == null ||
                        ((SuggestionSource) curAdapter).getSuggestionType() != 0) {
                    tagCompose.setAdapter(tagCompose.tagAdapter);
                }
                // Runs the tag filter on the term now, through the override the view exposes to
                // this package.
                tagCompose.performFiltering(search, 0);
            }

            // Position the popup window above the line holding the search keyword
            try {
                // Without an anchor set through setDropDownAnchor, no offset is computed.
                if (null == tagCompose.anchorView) {
                    return;
                }

                tagCompose.getLocationOnScreen(mLocation);
                tagCompose.getLocalVisibleRect(mOffsetRect);
                int llDropY = mLocation[1];

                Layout layout = tagCompose.getLayout();
                int line = layout.getLineForOffset(sPos);
                int lineBottom = layout.getLineBottom(line);
                int lineAscent = layout.getLineAscent(line);
                int ancBottom = tagCompose.anchorView.getHeight();
                int padding = tagCompose.anchorPadding;
                // Line ascent is negative, so lineBottom + lineAscent lies near the line's top.
                // E.g. anchor height 800, screen y 600, bottom 50, ascent -40 and padding 10 give
                // lineY 180 and an offset of -180.
                int lineY = ancBottom - (llDropY + lineBottom + lineAscent + padding);
                tagCompose.setDropDownVerticalOffset(-lineY);

                if (AppLogger.debugEnabled) {
                    AppLogger.debug("EditTextTagCompose", "onTextChanged - lineY=" + lineY);
                }
            } catch (Exception ex) {
                // Failures such as a missing layout are only logged, and the previous offset
                // stays.
                AppLogger.debug("EditTextTagCompose", "onTextChanged - Exception=" + ex.getMessage(), ex);
            }
        } else if (tagCompose.isPopupShowing()) {
            // No trigger before the cursor, so any open list closes.
            tagCompose.dismissDropDown();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
