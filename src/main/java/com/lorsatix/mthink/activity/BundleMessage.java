/*
 * Holds one message row. The constructor fixes type 12, the level, the count and the text, and
 * makes the row visible. The setters fill text2, timestamp, flag and visibility and return this,
 * so calls chain, e.g. new BundleMessage(1, 3, "a").setText("b").setTimestamp(t).
 */
package com.lorsatix.mthink.activity;

/**
 * The bundle class for the message item.
 * @see MenuFragment
 */
public class BundleMessage extends BundleBase {
    public int count;
    public int level;
    public String text2;
    public long timestamp;
    public boolean flag;
    public boolean visible;

    public BundleMessage(int level, int count, String text) {
        super(12, text);

        this.count = count;
        this.level = level;
        this.visible = true;
    }

    /**
     * The Boolean is unboxed into the field, so passing null throws NullPointerException.
     */
    public BundleMessage setFlag(Boolean flag) {
        this.flag = flag;
        return this;
    }

    /**
     * Writes text2 only; the text given to the constructor stays in the base field.
     */
    public BundleMessage setText(String text) {
        this.text2 = text;
        return this;
    }

    public BundleMessage setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public BundleMessage setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
