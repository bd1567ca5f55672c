/*
 * Holds one email recipient chip's state: its Contact, a Point position and a selection flag that
 * starts false, so new chips are never pre-selected.
 */
package com.lorsatix.mthink.ui.view;

import android.graphics.Point;

import com.lorsatix.mthink.store.TTTalkContent.Contact;

class EmailRecipientEntry {
    public Contact contact;
    public Point position;
    public boolean selected;

    public EmailRecipientEntry(Contact contact, Point position) {
        this.contact = contact;
        this.position = position;
        this.selected = false;
    }
}
