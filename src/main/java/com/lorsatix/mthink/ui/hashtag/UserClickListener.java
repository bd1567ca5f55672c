package com.lorsatix.mthink.ui.hashtag;

/**
 * Interface for handling a click event when a user mention is clicked.
 * Called by {@link UserMentionSpan}.
 *
 */
public interface UserClickListener {

    /**
     * Called when a user mention is clicked.
     * Called by {@link UserMentionSpan}.
     */
    public void onUserClicked(String userId);
}
