package com.lorsatix.mthink.store;

/**
 * Subclasses supply getIndex; it is separate from the public index field.
 */
public abstract class ContentBase {

    public int index;
    public String name = null;
    public String description = null;

    public abstract int getIndex();
}
