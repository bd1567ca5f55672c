/*
 * A text message whose stored and sent content is the raw text itself, with no JSON wrapping; the
 * summary shows that same text.
 */
package com.lorsatix.mthink.store;

public final class ChattText
        extends ChattMessage {

    public String text;
    public CharSequence styledText;

    @Override
    public void parseContent(String content) {
        this.text = content;
    }

    @Override
    public String toLocalJson() {
        return this.text;
    }

    @Override
    public String toRemoteJson() {
        return this.text;
    }

    @Override
    public String getSummary() {
        return this.text;
    }
}
