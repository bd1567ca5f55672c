/*
 * Immutable holder for a topic, an integer level, a text body and a long expiry on top of the
 * fixed header, which supplies the timestamp.
 */
package com.lorsatix.mthink.mqtt.payload;

public class SubscribeMessage extends PayloadMessage{
    
    private final String topic;
    private final int level;
    private final String body;
    private final long expiry;

    /**
     * Passes type 9, the code the demux tables map to the Read encoder and decoder; the other
     * constructor takes a header read from the wire.
     */
    public SubscribeMessage(String topic, int level, String body, long expiry) {
        super(new FixedHeader((byte) 9));
        this.topic = topic;
        this.level = level;
        this.body = body;
        this.expiry = expiry;
    }

    public SubscribeMessage(FixedHeader fixedHeader, String topic, int level, String body, long expiry) {
        super(fixedHeader);
        this.topic = topic;
        this.level = level;
        this.body = body;
        this.expiry = expiry;
    }
    
    public String getTopic() {
        return topic;
    }

    public long getTimestamp() {
        return this.fixedHeader.getTimestamp();
    }
    
    public int getLevel() {
        return level;
    }

    public long getExpiry() {
        return expiry;
    }

    public String getBody() {
        return body;
    }
}
