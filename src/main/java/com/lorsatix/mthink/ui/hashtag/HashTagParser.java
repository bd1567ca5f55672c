package com.lorsatix.mthink.ui.hashtag;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.lorsatix.mthink.logging.AppLogger;

import java.util.ArrayList;

/**
 * Parser/converter for simple custom tag to Spanned object with custom spans.
 */
public class HashTagParser {

    /**
     * These cursor fields are reset by each public entry method, so one instance parses one string
     * at a time and must not be used by two threads at once.
     */
    private String source = null;
    private int end = 0;
    private int pos = 0;
    private boolean inTag = false;
    /**
     * Shared scratch buffer. Every reader clears it first, so callers may keep only the String
     * each reader returns.
     */
    private StringBuilder buffer = new StringBuilder();
    /**
     * Open thing:hash and thing:refs nodes. Index 0 is the top of the stack.
     */
    private ArrayList nodeStack = new ArrayList();

    /**
     * Converts following type of HTML tag into a Spanned object with custom spans.<br>
     * <code>&lt;thing:hash&gt;[# TEXT]&lt;/thing:hash&gt;</code> - hash mark with enclosed text<br>
     * <code>&lt;thing:refs myattr="123"&gt;[@ TEXT]&lt;/thing:refs&gt;</code> - called with myattr=123<br>
     */
    public Spanned toSpanned(String text) {

        // Null input gives an empty result. Only thing:hash and thing:refs, matched ignoring case,
        // become spans. Every other tag is copied through as plain text, angle brackets included.
        SpannableStringBuilder bldr = new SpannableStringBuilder();
        if (text != null) {
            source = text;
            pos = 0;
            end = text.length();
            // Clearing the stack keeps nodes left open by an earlier malformed input out of this
            // parse.
            nodeStack.clear();
            inTag = false;
            // Every branch moves pos forward by at least one character, so the loop always ends.
            for (; !isAtEnd(); ) {
                // Check for the identification of start of end tag
                if (startsWithAt("</") && isNameStartAt(pos + 2)) {
                    // start of the end tag found in the text
                    int nodeStartPos = pos;
                    advance(2);
                    if (isAtEnd())
                        return bldr;

                    // pos is past "</" and a name start is known to follow, so readName finds a
                    // name and leaves inTag true.
                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // eat all of the whitespace up to the '>'
                        if (inTag) {
                            // Whitespace before '>' is accepted, as in "</thing:hash >". A missing
                            // '>' is tolerated.
                            skipWhitespace();
                            if (isCurrent('>')) {
                                next();
                            }
                        }
                        // get the last node from the stack
                        TagNode node = popNode();
                        if (node == null)
                            continue;
                        // The closing tag's name picks the span kind. The popped node's own
                        // tagName is not compared, so any closing thing tag closes whichever thing
                        // tag is on top.
                        if ("thing:hash".equalsIgnoreCase(tagName)) {
                            String tagContent = node.text;
                            SpannableString content = new SpannableString(tagContent);
                            TagLinkSpan span = new TagLinkSpan(tagContent);
                            // Exclusive bounds keep text inserted at either edge of the tag out of
                            // the span.
                            content.setSpan(span, 0, tagContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString s = SpannableString.valueOf(tagContent);
                            TextUtils.copySpansFrom(s, 0, tagContent.length(), Object.class, content, 0);
                            bldr.append(content);

                        } else if ("thing:refs".equalsIgnoreCase(tagName)) {
                            String userId = node.attrValue;
                            String tagContent = node.text;
                            SpannableString content = new SpannableString(tagContent);
                            // The tag text doubles as the display name, and the attribute value is
                            // passed as the user id.
                            UserMentionSpan span = new UserMentionSpan(userId, tagContent);
                            content.setSpan(span, 0, tagContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString s = SpannableString.valueOf(tagContent);
                            TextUtils.copySpansFrom(s, 0, tagContent.length(), Object.class, content, 0);
                            bldr.append(content);

                        }
                    } else {
                        // We're handling a standard tag so just append it as is.
                        String tagContent = rawTextFrom(nodeStartPos);
                        // Only "</name" is copied here. The rest of that tag, up to and including
                        // '>', is picked up as plain text by later passes.
                        bldr.append(tagContent);
                    }

                } else if (startsWithAt("<") && isNameStartAt(pos + 1)) {
                    int nodeStartPos = pos;
                    // Skips '<'. The name-start check above guarantees that a name follows.
                    next();

                    if (isAtEnd())
                        return bldr;

                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // here
                        if (inTag) {
                            // The node is pushed before parseAttributes because the attribute is
                            // stored on the top node.
                            TagNode node = new TagNode(tagName);
                            pushNode(node);

                            parseAttributes();

                            if (isCurrent('>')) {
                                next();
                            }
                        }
                    } else {
                        // We're handling a standard tag so just append it as is.
                        String tagContent = rawTextFrom(nodeStartPos);
                        // Only "<name" is copied here. Its attributes and '>' follow as plain text
                        // in later passes.
                        bldr.append(tagContent);
                    }
                } else {
                    // A '<' that does not start a tag, as in "1 < 2", is read as text, because
                    // readRawText always takes its first character.
                    String content = readRawText();
                    if (content != null) {
                        TagNode topNode = peekNode();
                        if (topNode != null) {
                            // Text inside an open thing tag replaces the node text rather than
                            // appending to it. In "<thing:hash>#a<b>c</thing:hash>" the span text
                            // is ">c", and "<b" goes straight to the output.
                            topNode.text = content;

                        } else {
                            bldr.append(content);
                        }
                    }
                }

            }
        }
        // Text of a thing tag that is never closed stays on its node and is not appended, so
        // "<thing:hash>#a" yields an empty result.
        return bldr;
    }

    public Spanned toSpannedWithSpans(String source) {

        // Same grammar as toSpanned, but produces badge spans: a HashTagBadgeSpan for thing:hash,
        // and for thing:refs a ThingRefBadgeSpan that carries the attribute value. The parameter
        // shadows the field, hence this.source.
        SpannableStringBuilder bldr = new SpannableStringBuilder();
        if (source != null) {
            this.source = source;
            pos = 0;
            end = source.length();
            nodeStack.clear();
            inTag = false;
            for (; !isAtEnd(); ) {
                // Check for the identification of start of end tag
                if (startsWithAt("</") && isNameStartAt(pos + 2)) {
                    // start of the end tag found in the text
                    int nodeStartPos = pos;
                    advance(2);
                    if (isAtEnd())
                        return bldr;

                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // eat all of the whitespace up to the '>'
                        if (inTag) {
                            skipWhitespace();
                            if (isCurrent('>')) {
                                next();
                            }
                        }
                        // get the last node from the stack
                        TagNode node = popNode();
                        if (node == null)
                            continue;
                        if ("thing:hash".equalsIgnoreCase(tagName)) {
                            String tagContent = node.text;
                            SpannableString content = new SpannableString(tagContent);
                            HashTagBadgeSpan span = new HashTagBadgeSpan(tagContent);
                            content.setSpan(span, 0, tagContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString s = SpannableString.valueOf(tagContent);
                            TextUtils.copySpansFrom(s, 0, tagContent.length(), Object.class, content, 0);
                            bldr.append(content);

                        } else if ("thing:refs".equalsIgnoreCase(tagName)) {
                            String refId = node.attrValue;
                            String tagContent = node.text;
                            SpannableString content = new SpannableString(tagContent);
                            ThingRefBadgeSpan span = new ThingRefBadgeSpan(refId, tagContent);
                            content.setSpan(span, 0, tagContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            SpannableString s = SpannableString.valueOf(tagContent);
                            TextUtils.copySpansFrom(s, 0, tagContent.length(), Object.class, content, 0);
                            bldr.append(content);

                        }
                    } else {
                        // We're handling a standard tag so just append it as is.
                        String tagContent = rawTextFrom(nodeStartPos);
                        bldr.append(tagContent);
                    }

                } else if (startsWithAt("<") && isNameStartAt(pos + 1)) {
                    int nodeStartPos = pos;
                    next();

                    if (isAtEnd())
                        return bldr;

                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // here
                        if (inTag) {
                            TagNode node = new TagNode(tagName);
                            pushNode(node);

                            parseAttributes();

                            if (isCurrent('>')) {
                                next();
                            }
                        }
                    } else {
                        // We're handling a standard tag so just append it as is.
                        String tagContent = rawTextFrom(nodeStartPos);
                        bldr.append(tagContent);
                    }
                } else {
                    String content = readRawText();
                    if (content != null) {
                        TagNode topNode = peekNode();
                        if (topNode != null) {
                            topNode.text = content;

                        } else {
                            bldr.append(content);
                        }
                    }
                }

            }
        }
        return bldr;
    }

    /**
     * Converts following type of tag into an HTML string.<br>
     * <code>&lt;thing:hash&gt;[# TEXT]&lt;/thing:hash&gt;</code> - hash mark with enclosed text<br>
     * <code>&lt;thing:refs myattr="123"&gt;[@ TEXT]&lt;/thing:refs&gt;</code> - called with myattr=123<br>
     * Any other text is escaped.
     */
    public String toHtml(String text) {

        // Null or empty input returns "". Plain text and non-thing tags are HTML-escaped, and
        // thing tags become styled markup.
        String result = "";
        if (!TextUtils.isEmpty(text)) {
            StringBuilder bldr = new StringBuilder();
            source = text;
            pos = 0;
            end = text.length();
            nodeStack.clear();
            inTag = false;
            for (; !isAtEnd(); ) {
                // Check for the identification of start of end tag
                if (startsWithAt("</") && isNameStartAt(pos + 2)) {
                    // start of the end tag found in the text
                    int nodeStartPos = pos;
                    advance(2);
                    if (isAtEnd())
                        return bldr.toString();

                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // eat all of the whitespace up to the '>'
                        if (inTag) {
                            skipWhitespace();
                            if (isCurrent('>')) {
                                next();
                            }
                        }
                        // get the last node from the stack
                        TagNode node = popNode();
                        if (node == null)
                            continue;
                        if ("thing:hash".equalsIgnoreCase(tagName)) {
                            // node.text was filled by readEscapedText, so it is already escaped.
                            // For example, "#a b" appears as "#a&nbsp;b" in both the href and the
                            // link text.
                            String tagContent = node.text;
                            String htmlText = String.format(
                                    "<a style=\"text-decoration:none; color: #539b48;\" href=\"%s/%s\"><strong>%s</strong></a>",
                                    "thing:hash", tagContent, tagContent);
                            bldr.append(htmlText);

                        } else if ("thing:refs".equalsIgnoreCase(tagName)) {
                            String userId = node.attrValue;
                            String tagContent = node.text;
                            String htmlText = String.format(
                                    "<span style=\"color: #539b48;\"><strong>%s</strong></span>",
                                    tagContent);
                            bldr.append(htmlText);

                        }
                    } else {
                        // We're handling a standard tag so append it as escaped text.
                        String tagContent = escapedTextFrom(nodeStartPos);
                        // Escaping makes a non-thing tag such as <b> show literally as "&lt;b"
                        // instead of acting as markup.
                        bldr.append(tagContent);
                    }

                } else if (startsWithAt("<") && isNameStartAt(pos + 1)) {
                    int nodeStartPos = pos;
                    next();

                    if (isAtEnd())
                        return bldr.toString();

                    String tagName = readName();
                    if (tagName != null
                            && ("thing:hash".equalsIgnoreCase(tagName) || "thing:refs".equalsIgnoreCase(tagName))) {
                        // We're handling a non-standard tag please handle it
                        // here
                        if (inTag) {
                            TagNode node = new TagNode(tagName);
                            pushNode(node);

                            parseAttributes();

                            if (isCurrent('>')) {
                                next();
                            }
                        }
                    } else {
                        // We're handling a standard tag so append it as escaped text.
                        String tagContent = escapedTextFrom(nodeStartPos);
                        bldr.append(tagContent);
                    }
                } else {
                    String content = readEscapedText();
                    if (content != null) {
                        TagNode topNode = peekNode();
                        if (topNode != null) {
                            topNode.text = content;

                        } else {
                            bldr.append(content);
                        }
                    }
                }

            }
            result = bldr.toString();
        }
        return result;
    }

    /**
     * Determines whether the current position has reached the end of the source
     * text.
     *
     * @return true if the end is reached; false otherwise.
     */
    private boolean isAtEnd() {
        // A negative end would mean an unbounded source. The entry methods always set end to the
        // source length, so it is never negative here.
        return end >= 0 && pos >= end;
    }

    /**
     * Determines whether the text surrounding the current position starts with
     * a specified string.
     *
     * @param value the string to check for.
     * @return true if there is a match; false otherwise.
     */
    private boolean startsWithAt(String value) {
        boolean matches = false;
        int match_end = value.length();
        // The length check keeps charAt inside the source. A match that would run past the end,
        // such as a final "<" tested against "</", is false.
        if (end < 0 || pos + match_end <= end) {
            matches = true;

            for (int i = 0; i < match_end; i++) {
                if (value.charAt(i) != source.charAt(pos + i)) {
                    matches = false;
                    break;
                }
            }
        }
        return matches;
    }

    /**
     * Determines whether the character at the specified index is the start of a
     * tag or attribute name.
     *
     * @param index - index of the character to check.
     * @return true if the start of a name exists at the specified location.
     */
    private boolean isNameStartAt(int index) {
        boolean result = false;

        // Digits are not name starts, so "<1" is text and not a tag. An index at or past the end
        // yields false.
        if (end < 0 || index < end) {
            char c = source.charAt(index);
            if (Character.isUnicodeIdentifierStart(c) || c == '_')
                result = true;
        }

        return result;
    }

    /**
     * Determines whether the character at the current position is a valid name
     * character.
     */
    private boolean isNameChar() {
        boolean result = false;

        if (end < 0 || pos < end) {
            char c = source.charAt(pos);
            // Name characters add digits and ':', '.', '-' and '_' to the start set, which lets
            // "thing:hash" read as one name.
            if (Character.isUnicodeIdentifierStart(c) || Character.isDigit(c)
                    || isNameSymbol(c))
                result = true;
        }

        return result;
    }

    /**
     * Determines if a character is one of the legal symbols (in addition to
     * alphabetic and numeric digits) that can be used in xml elements and
     * attributes names.
     *
     * @param c - character to check.
     * @return true if character is a valid xml name character; false otherwise.
     */
    public boolean isNameSymbol(char c) {
        return ':' == c || '.' == c || '-' == c || '_' == c;
    }

    /**
     * Determines whether the current character is the specified character.
     *
     * @param ch the character to look for.
     * @return true if the current character equals the specified character.
     */
    private boolean isCurrent(char ch) {
        boolean result = false;
        if ((end < 0 || pos < end) && ch == source.charAt(pos))
            result = true;
        return result;
    }

    /**
     * Determines whether the current character is the specified character,
     * without checking the end of the source text.
     *
     * @param ch the character to look for.
     * @return true if the current character equals the specified character.
     */
    private boolean currentCharIs(char ch) {
        // Not bounds checked, so callers must ensure pos < end.
        return source.charAt(pos) == ch;
    }

    /**
     * Determines whether the current character is whitespace.
     *
     * @return - true if the current character is whitespace.
     */
    private boolean currentIsWhitespace() {
        // Not bounds checked, so callers must ensure pos < end.
        return Character.isWhitespace(source.charAt(pos));
    }

    /**
     * Advances the cursor past any whitespace
     */
    private void skipWhitespace() {
        for (; !isAtEnd(); ) {
            if (!currentIsWhitespace())
                break;

            next();
        }
    }

    /**
     * Advances the current position by the specified amount.
     *
     * @param amount the amount to increment the current position by.
     * @return the new position.
     */
    private int advance(int amount) {
        pos += amount;
        return pos;
    }

    /**
     * Advances the cursor to the next character
     *
     * @return the cursor location before advancing.
     */
    private int next() {
        // Returns the position before the increment.
        return pos++;
    }

    /**
     * Reads a name value from the current position.
     *
     * @return the name value read.
     */
    private String readName() {
        String result = null;
        // inTag doubles as a result flag. It ends true when a name starts at pos and false
        // otherwise, and callers branch on it.
        inTag = true;
        if (!isNameStartAt(pos)) {
            inTag = false;
        } else {
            buffer.delete(0, buffer.length());

            for (; !isAtEnd(); ) {
                if (!isNameChar())
                    break;

                buffer.append(source.charAt(pos));
                next();
            }

            if (buffer.length() != 0) {
                result = buffer.toString();
            }
        }
        return result;
    }

    /**
     * Consumes the attributes of a tag and stores them on the latest node of the stack.
     */
    private void parseAttributes() {
        String attName;

        // Stops at '>', which is left for the caller to consume, at the end of input, or when a
        // '<' appears where a name was expected. That '<' is not consumed.
        while (!isAtEnd() && inTag && !isCurrent('>')) {
            skipWhitespace();
            attName = readName();
            if (!inTag) {
                if (isCurrent('<') || isCurrent('>')) {
                    // Is an attributeless name
                } else {
                    // Skips one character that cannot start a name, such as the '/' of "/>" or a
                    // stray quote, so the loop keeps advancing.
                    next();
                }

                // Re-arming inTag keeps the loop going unless a '<' is next.
                if (!isCurrent('<')) {
                    inTag = true;
                }

            } else {
                skipWhitespace();

                // Do we have an attribute value or a boolean tag
                if (isCurrent('=')) {
                    next();
                    String attValue = readAttributeValue();
                    // Get the latest node and set the attribute and value
                    TagNode node = peekNode();
                    if (node == null) {
                        AppLogger.error("TagParser", "tagAttributes - [NAVER GET HERE] Node is NULL");
                    } else {
                        AppLogger.debug("TagParser", "tagAttributes - attName=" + attName + ", attValue=" + attValue);
                        // A node keeps a single attribute. A later name=value pair in the same tag
                        // overwrites the earlier one, and names without '=' are skipped.
                        node.attrName = attName;
                        node.attrValue = attValue;
                    }
                }
            }
        }
    }

    /**
     * Reads an attribute value. Can be bounded by single ' or double " quotes or
     * delimited by whitespace or the tag end. This method will consume the ending
     * quote.
     *
     * @return - the attribute value found.
     */
    private String readAttributeValue() {
        String result = "";
        boolean inSingleQuote = false;
        boolean inDoubleQuote = false;

        // skip any whitespace before the value
        skipWhitespace();

        // Returns "" when '<', '>' or "/>" comes before any value.
        if (isCurrent('<') || isCurrent('>') || startsWithAt("/>")) {
            // Attribute without a value.
        } else {
            buffer.delete(0, buffer.length());

            // Check for quotes
            if (isCurrent('\'')) {
                inSingleQuote = true;
                next();
            } else if (isCurrent('"')) {
                inDoubleQuote = true;
                next();
            }

            for (; !isAtEnd(); ) {
                // Check for the end of an attribute
                if ((inSingleQuote && currentCharIs('\'')) || (inDoubleQuote && currentCharIs('"'))
                        || (!inDoubleQuote && !inSingleQuote && (currentIsWhitespace() || currentCharIs('>') || currentCharIs('<')))) {
                    // Unquoted values end at whitespace, '>' or '<'.
                    break;
                }

                buffer.append(source.charAt(pos));
                next();
            }

            // The closing quote is consumed so that attribute parsing resumes after it.
            if (isCurrent('\'') && inSingleQuote) {
                next();
            } else if (isCurrent('"') && inDoubleQuote) {
                next();
            }

            result = buffer.toString();
        }
        return result;
    }

    /**
     * Reads text from the current position to next tag node.
     *
     * @return the string value consumed.
     */
    private String readRawText() {
        buffer.delete(0, buffer.length());

        // Always takes the first character, even a '<', then stops before the next '<'. For
        // example, "<x ab<c" read from 0 returns "<x ab".
        for (; !isAtEnd(); ) {
            buffer.append(source.charAt(pos));
            next();
            if (isCurrent('<')) {
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * Reads text from the specified position to the current position.
     *
     * @param startPos the starting position. The ending position is the current
     *                 position.
     * @return the characters found.
     */
    private String rawTextFrom(int startPos) {
        buffer.delete(0, buffer.length());
        // Copies the range [startPos, pos). After reading "<b" from 0, pos is 2 and "<b" is
        // returned.
        for (; startPos < pos; startPos++) {
            buffer.append(source.charAt(startPos));
        }
        return buffer.toString();
    }

    /**
     * Reads text from the current position to next tag node, escaping it for HTML.
     *
     * @return the string value consumed.
     */
    private String readEscapedText() {
        buffer.delete(0, buffer.length());

        for (; !isAtEnd(); ) {
            appendEscaped(buffer, source.charAt(pos));
            next();
            if (isCurrent('<')) {
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * Reads text from the specified position to the current position, escaping it for HTML.
     *
     * @param startPos the starting position. The ending position is the current
     *                 position.
     * @return the characters found.
     */
    private String escapedTextFrom(int startPos) {
        buffer.delete(0, buffer.length());
        for (; startPos < pos; startPos++) {
            appendEscaped(buffer, source.charAt(startPos));
        }
        return buffer.toString();
    }

    /**
     * Appends a character to the string buffer but escapes the character if
     * required.
     *
     * @param c      the character to escape and add to the buffer.
     */
    private void appendEscaped(StringBuilder buffer, char c) {
        // Spaces become &nbsp; so that runs of spaces survive HTML whitespace collapsing. '\r' and
        // '\n' each become <br>, so "\r\n" yields two.
        if (c == ' ') {
            buffer.append("&nbsp;");

        } else if (c == '\r' || c == '\n') {
            buffer.append("<br>");

        } else if (c == '<') {
            buffer.append("&lt;");

        } else if (c == '>') {
            buffer.append("&gt;");

        } else if (c == '&') {
            buffer.append("&amp;");

        } else if (c == '"') {
            buffer.append("&quot;");

        } else {
            buffer.append(c);
        }
    }

    /**
     * Adds a Node to the stack.
     *
     * @param n the node to add.
     */
    private void pushNode(TagNode n) {
        nodeStack.add(0, n);
    }

    /**
     * Gets the last inserted node from the stack or null if there aren't any.
     *
     * @return the node found or null.
     */
    private TagNode popNode() {
        TagNode node = null;
        // Returns null on an empty stack, as happens for a closing tag with no opening one.
        if (!nodeStack.isEmpty()) {
            node = (TagNode) nodeStack.get(0);
            if (node != null)
                nodeStack.remove(0);
        }
        return node;
    }

    /**
     * Gets the last inserted tag node from the stack or null if there aren't
     * any. The node is not removed from the stack.
     *
     * @return the tag node found or null.
     */
    private TagNode peekNode() {
        TagNode node = null;
        if (!nodeStack.isEmpty()) {
            node = (TagNode) nodeStack.get(0);
        }
        return node;
    }

}
