/*
 * Holds one feed recipient chip's state: its FeedRecipient, a Point position and a selection flag
 * that starts false, so new chips are never pre-selected.
 */
package com.lorsatix.mthink.ui.view;

import android.graphics.Point;

import com.lorsatix.mthink.store.TTTalkContent.FeedRecipient;

class RecipientEntry {
    public FeedRecipient contact;
    public Point position;
    public boolean selected;

    public RecipientEntry(FeedRecipient contact, Point position) {
        this.contact = contact;
        this.position = position;
        this.selected = false;
    }
}
