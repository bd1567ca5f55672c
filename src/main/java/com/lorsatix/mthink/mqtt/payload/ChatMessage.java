/*
 * Holds one chat payload: a contents type, a sender id, a message id, target ids stored as decimal
 * strings, and content, with the header kept by the parent class. The first constructor builds a
 * header with type byte 1 and a timestamp from the caller, then hands off to the second.
 * ChatMessageDecoder calls the second constructor directly with the raw contents-type byte.
 */
package com.lorsatix.mthink.mqtt.payload;

public class ChatMessage extends PayloadMessage {

    private final ContentsType contentsType;
    private final int senderId;
    private final String messageId;
    private final String content;
    /**
     * Stored as strings, but the encoder writes each one as a 4-byte int, so every entry must
     * parse as an int.
     */
    private final String[] targetIds;

    public ChatMessage(ContentsType contentsType,
                       long timestamp,
                       int senderId,
                       String messageId,
                       String[] targetIds,
                       String content) {
        // Passes the enum's code so that the second constructor converts it back, which keeps one
        // path for validating the type.
        this(new FixedHeader(timestamp, (byte) 1),
                contentsType.code,
                senderId,
                messageId,
                targetIds,
                content);
    }

    public ChatMessage(FixedHeader fixedHeader,
                       byte contentsTypeCode,
                       int senderId,
                       String messageId,
                       String[] targetIds,
                       String content) {
        super(fixedHeader);
        // An unknown code throws IllegalArgumentException here, so a constructed ChatMessage never
        // holds a null contents type.
        this.contentsType = ContentsType.fromCode(contentsTypeCode);
        this.senderId = senderId;
        this.messageId = messageId;
        this.content = content;
        this.targetIds = targetIds;
    }

    public ContentsType getContentsType() {
        return contentsType;
    }

    public long getTimestamp() {
        return fixedHeader.getTimestamp();
    }

    public int getSenderId() {
        return senderId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to it show up in this message.
     */
    public String[] getTargetIds() {
        return targetIds;
    }
}
