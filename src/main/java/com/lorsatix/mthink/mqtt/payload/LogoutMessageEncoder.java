/*
 * Writes a LogoutMessage as the fixed header followed directly by the access key bytes, so the key
 * length is implied by the total message size.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;

class LogoutMessageEncoder implements PayloadMessageEncoder {
    
    @Override
    public byte[] encode(PayloadMessage message) {
        return encode((LogoutMessage) message);
    }
    
    public byte[] encode(LogoutMessage message) {
        ByteBuffer buffer = null;
        try {
            byte[] accessKeyBytes = message.getAccessKey().getBytes();
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + accessKeyBytes.length);
            buffer.putLong(message.getFixedHeader().getTimestamp());
            buffer.put(message.getFixedHeader().getMessageType());
            buffer.put(accessKeyBytes);
            return buffer.array();
        } finally {
            // clear only resets position and limit; the backing array already handed back keeps
            // its bytes.
            if (buffer != null) buffer.clear();
        }
    }
    
}
