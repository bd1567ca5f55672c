/*
 * Clickable span that draws a hash tag in bold green with no underline. On a tap it redraws the
 * text view at once and again 100 ms later, then passes the tag string to its listener.
 */
package com.lorsatix.mthink.ui.hashtag;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.logging.AppLogger;

public class TagLinkSpan extends ClickableSpan {
    private static final int LINK_COLOR = Color.parseColor("#539b48");
    /**
     * Optional; without a listener, a tap only repaints the view.
     */
    private TagClickListener listener = null;

    private String hashTag;

    /** Constructor */
    public TagLinkSpan(String tagLink) {
        super();

        this.hashTag = tagLink;
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.listener = listener;
    }

    /*********************/
    /** Override */
    /*********************/
    @Override
    public void updateDrawState(TextPaint ds) {
        // here, we change color and appearance of link tag
        ds.setColor(LINK_COLOR);
        ds.setTypeface(Typeface.DEFAULT_BOLD);
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        if (AppLogger.debugEnabled) {
            AppLogger.debug("TagLinkSpan", "onClick - mHashTag=" + hashTag);
        }

        // Repaint TextView to let it adhere to properties in updateDrawState when link Clicked
        view.invalidate();
        // The delayed redraw, posted through TagInvalidateTask on the main handler, repaints the
        // view once more after the immediate one.
        MainHandler.postToMainDelayed(new TagInvalidateTask(this, view), 100L);

        if (null != this.listener) {
            listener.onTagClicked(this.hashTag);
        }
    }
}
