package com.lorsatix.mthink.activity;

/**
 * Base for list entries with an id and a position. Subclasses supply getPosition.
 */
abstract class ListItem {
    public long id;
    public int position;

    ListItem() {
    }

    public abstract int getPosition();
}
