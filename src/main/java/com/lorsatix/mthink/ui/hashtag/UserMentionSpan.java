package com.lorsatix.mthink.ui.hashtag;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorsatix.mthink.logging.AppLogger;

/**
 * A custom ClickableSpan that highlights and reacts to clicks on the tag.
 * <p/>
 * This ClickableSpan makes its textual content appear highlighted on text view and reacts when
 * it is clicked.
 */
public class UserMentionSpan extends ClickableSpan {

    private static final int linkColor = Color.parseColor("#539b48");

    private String userId;
    private String userName;
    private UserClickListener listener = null;

    /**
     * Constructor for this UserMentionSpan, in which a user id and user name are specified.
     */
    public UserMentionSpan(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // This is the same green as the inline styles in HashTagParser.toHtml. Underline is turned
        // off, unlike the ClickableSpan default.
        ds.setColor(linkColor);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        if (AppLogger.enabled) {
            AppLogger.debug("TagLinkSpan", "onClick - mUserId=" + userId + ", mUserName=" + userName);
        }
        // With no listener set, a click produces only the debug log.
        if (listener != null) {
            listener.onUserClicked(userId);
        }
    }
}
