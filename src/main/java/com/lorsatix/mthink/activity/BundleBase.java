package com.lorsatix.mthink.activity;

/**
 * The base class for bundle. General information of bundle
 * are included.
 */
public abstract class BundleBase {
    /**
     * Set only by the subclass constructors, each with its own constant. All three colours take
     * the value of MenuFragment.savedIndex at the time the object is created.
     */
    public int type;
    public String text;
    public int defaultColor = MenuFragment.savedIndex;
    public int normalColor = MenuFragment.savedIndex;
    public int selectedColor = MenuFragment.savedIndex;
    public boolean checked = false;

    public String title;
    public String subtitle;
    public String tag;

    public String imageUrl;

    /**
     * Creates a bundle of the given type with the given text.
     */
    BundleBase(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
