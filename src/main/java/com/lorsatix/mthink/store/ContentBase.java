package com.lorsatix.mthink.store;

/**
 * Subclasses supply getIndex; it is separate from the public index field.
 */
public abstract class ContentBase {

    public int index;
    public String name = null;
    public String description = null;
    /**
     * Image of the whole question, from the item's "file"."thumbUrl" in a poll detail reply. Null
     * when the item has no file.
     */
    public String thumbUrl = null;

    public abstract int getIndex();
}
