/*
 * Badge span for a reference tag that keeps a reference id beside the drawn text; its type code 1
 * tells it apart from the hash badge's 0.
 */
package com.lorsatix.mthink.ui.hashtag;

public class ThingRefBadgeSpan extends TagBadgeSpan {

    private final String refId;

    private final String text;

    public ThingRefBadgeSpan(String refId, String text) {
        this.refId = refId;
        this.text = text;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getText() {
        return text;
    }

    public String getRefId() {
        return refId;
    }
}
