/*
 * Holds a leave payload: a sequence number, a message id and free text content, on top of the
 * shared fixed header. Outgoing messages use the three-argument constructor, which passes type 5
 * to a new header; decoded messages use the four-argument one with the header read off the wire.
 */
package com.lorsatix.mthink.mqtt.payload;

public class LeaveMessage extends PayloadMessage {

    private int sequenceNumber;
    private final String messageId;
    private String content;
    
    public LeaveMessage(int sequenceNumber, String messageId, String content) {
        super(new FixedHeader((byte) 5));
        this.sequenceNumber = sequenceNumber;
        this.messageId = messageId;
        this.content = content;
    }

    public LeaveMessage(FixedHeader fixedHeader,  int sequenceNumber, String messageId, String content) {
        super(fixedHeader);
        this.sequenceNumber = sequenceNumber;
        this.messageId = messageId;
        this.content = content;
    }
    
    public long getTimestamp() {
        return this.fixedHeader.getTimestamp();
    }
    
    public int getSequenceNumber() {
        return sequenceNumber;
    }


    public String getContent() {
        return content;
    }

    public String getMessageId() {
        return messageId;
    }
}
