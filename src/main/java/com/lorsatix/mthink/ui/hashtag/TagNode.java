package com.lorsatix.mthink.ui.hashtag;

/**
 * A HTML tag node
 */
class TagNode {

    /**
     * The tag name
     */
    public String tagName;
    /**
     * The text value of the node.
     */
    public String text;
    /**
     * The attribute name of the node.
     */
    public String attrName;
    /**
     * The attribute value of the node.
     */
    public String attrValue;

    /**
     * Creates a node with the given tag name.
     */
    public TagNode(String tagName) {
        // text stays null until text is read inside the tag. attrName and attrValue stay null
        // unless the tag has a name=value pair.
        this.tagName = tagName;
    }
}
