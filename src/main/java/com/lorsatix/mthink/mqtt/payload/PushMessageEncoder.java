/*
 * Writes a PushMessage as timestamp, type byte, sequence number and raw payload, the layout
 * PushMessageDecoder reads back.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;

class PushMessageEncoder implements PayloadMessageEncoder {
    
    @Override
    public byte[] encode(PayloadMessage message) {
        return encode((PushMessage) message);
    }
    
    public byte[] encode(PushMessage message) {
        ByteBuffer buffer = null;
        try {
            // For a 10-byte payload, the buffer needs the header plus 4 + 10 = 14 body bytes; a
            // null payload fails here, before anything is written.
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 // sequenceNumber
                    + message.getPayload().length 
                    );
            buffer.putLong(message.fixedHeader.getTimestamp());
            buffer.put(message.fixedHeader.getMessageType());
            buffer.putInt(message.getSequenceNumber());
            buffer.put(message.getPayload());
            return buffer.array();
        } finally {
            if (buffer != null) buffer.clear();
        }
    }
    
}
