/*
 * Holds one invite payload: a sender id, a message id and text content, plus the header kept by
 * the parent class. InviteMessageDecoder builds it from bytes with the constructor that takes a
 * header, and the getters expose the fields.
 */
package com.lorsatix.mthink.mqtt.payload;

public class InviteMessage extends PayloadMessage {

    private int senderId;
    private final String messageId;
    private String content;

    /**
     * Used for a message created locally: the header gets type byte 3 and the current clock time.
     */
    public InviteMessage(int senderId,
                            String messageId,
                            String content) {
        super(
                new FixedHeader((byte) 3)
        );
        this.senderId = senderId;
        this.messageId = messageId;
        this.content = content;
    }

    /**
     * Used by InviteMessageDecoder to keep the timestamp and type byte of the header it parsed.
     */
    public InviteMessage(FixedHeader fixedHeader,
                            int senderId,
                            String messageId,
                            String content) {
        super(fixedHeader);
        this.senderId = senderId;
        this.messageId = messageId;
        this.content = content;
    }

    public long getTimestamp() {
        return fixedHeader.getTimestamp();
    }

    public int getSenderId() {
        return senderId;
    }

    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }
}
