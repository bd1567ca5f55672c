package com.lorsatix.mthink.activity;

/**
 * Base for list entries with an id and a position. Subclasses supply getItemType, the row type.
 */
abstract class ListItem {
    public long id;
    public int position;

    ListItem() {
    }

    public abstract int getItemType();
}
