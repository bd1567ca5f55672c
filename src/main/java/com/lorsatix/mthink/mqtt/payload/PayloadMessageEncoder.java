/*
 * Contract for per-type encoders that return the complete message, fixed header included.
 */
package com.lorsatix.mthink.mqtt.payload;

public interface PayloadMessageEncoder {
    public byte[] encode(PayloadMessage message);
}
