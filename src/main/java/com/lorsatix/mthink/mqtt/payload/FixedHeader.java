/*
 * Carries the timestamp and message-type byte that begin every payload; the encoders write both
 * fields, and the decoders receive a header that is already built.
 */
package com.lorsatix.mthink.mqtt.payload;

public class FixedHeader {

    // 8-byte timestamp followed by a 1-byte message type
    public static int headerSize = 9;

    private final long timestamp;
    private final byte messageType;

    /**
     * Stamps the current wall-clock time in milliseconds, for messages created locally.
     */
    public FixedHeader(byte messageType) {
        this.timestamp = System.currentTimeMillis();
        this.messageType = messageType;
    }

    /**
     * Keeps a timestamp supplied by the caller, as ChatMessage's first constructor does.
     */
    public FixedHeader(long timestamp, byte messageType) {
        this.timestamp = timestamp;
        this.messageType = messageType;
    }

    public byte getMessageType() {
        return messageType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "PayloadFixedHeader{" +
                "timestamp=" + timestamp +
                ", messageType=" + messageType +
                '}';
    }
}
