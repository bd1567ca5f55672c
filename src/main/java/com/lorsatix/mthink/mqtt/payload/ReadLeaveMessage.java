/*
 * Holds one read-leave payload: a sender id, a message id that may be null, and content, plus the
 * header kept by the parent class. ReadLeaveMessageDecoder builds it from bytes with the
 * constructor that takes a header, and ReadLeaveMessageEncoder reads it back through the getters.
 */
package com.lorsatix.mthink.mqtt.payload;

public class ReadLeaveMessage extends PayloadMessage {

    private final int senderId;
    private final String messageId;
    private final String content;

    /**
     * Used for a message created locally: the header gets type byte 10 and the current clock time.
     */
    public ReadLeaveMessage(int senderId,
                             String messageId,
                             String content) {
        super(
                new FixedHeader((byte) 10)
        );
        this.senderId = senderId;
        this.messageId = messageId;
        this.content = content;
    }

    /**
     * Used by the decoder to keep the parsed header; the decoder passes a null message id when the
     * flag-off layout is used.
     */
    public ReadLeaveMessage(FixedHeader fixedHeader,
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
