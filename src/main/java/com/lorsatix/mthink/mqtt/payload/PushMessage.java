/*
 * Holds a push payload, type 6, made of a sequence number and an opaque byte array; the array is
 * stored and returned as the same reference, without copying.
 */
package com.lorsatix.mthink.mqtt.payload;

public class PushMessage extends PayloadMessage {

    private final int sequenceNumber;
    private final byte[] payload;
    
    public PushMessage(int sequenceNumber, byte[] payload) {
        super(new FixedHeader((byte) 6));
        this.sequenceNumber = sequenceNumber;
        this.payload = payload;
    }

    public PushMessage(FixedHeader fixedHeader, int sequenceNumber, byte[] payload) {
        super(fixedHeader);
        this.sequenceNumber = sequenceNumber;
        this.payload = payload;
    }
    
    public long getTimestamp() {
        return this.fixedHeader.getTimestamp();
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public byte[] getPayload() {
        return payload;
    }
}
