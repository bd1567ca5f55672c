/*
 * Reads a push body after the fixed header: a 4-byte sequence number, then all remaining bytes as
 * the payload.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;

class PushMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer buffer, FixedHeader fixedHeader) {
        return decodePushMessage(buffer, fixedHeader);
    }
    
    public PushMessage decodePushMessage(ByteBuffer buffer, FixedHeader fixedHeader) {
        try {
            int sequenceNumber = buffer.getInt();
            // An empty tail gives a zero-length array, not null; fewer than 4 bytes make getInt
            // fail, which is reported as IllegalArgumentException.
            byte[] payload = new byte[buffer.remaining()];
            buffer.get(payload);
            
            return new PushMessage(fixedHeader, sequenceNumber, payload);
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadPushMessage format is not valid");
        }
    }

}
