package com.lorsatix.mthink.ui.hashtag;

/**
 * Interface for handling a click event when a tag link is clicked.
 * Typically called by {@link TagLinkSpan}.
 *
 */
public interface TagClickListener {

    /**
     * Called when a tag link is clicked.
     * Typically called by {@link TagLinkSpan}.
     */
    public void onTagClicked(String tag);
}
