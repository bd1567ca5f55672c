package com.lorsatix.mthink.ui.hashtag;

/**
 * A custom ReplacementSpan for hash tag that draws a textual badge with specified text and view.
 */
public class HashTagBadgeSpan extends TagBadgeSpan {

    private final String text;

    public HashTagBadgeSpan(String text) {
        this.text = text;
    }

    @Override
    public int getType() {
        // Type 0 marks a hash tag badge. ThingRefBadgeSpan returns 1.
        return 0;
    }

    @Override
    public String getText() {
        return text;
    }
}
