/*
 * Serializes a LeaveMessage into the byte layout LeaveMessageDecoder reads: timestamp, type byte,
 * sequence number, length-prefixed message id, then content filling the rest.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

class LeaveMessageEncoder implements PayloadMessageEncoder {
    
    @Override
    public byte[] encode(PayloadMessage message) {
        return encode((LeaveMessage) message);
    }
    
    public byte[] encode(LeaveMessage message) {
        ByteBuffer buffer = null;
        try {
            byte[] messageIdBytes = message.getMessageId().getBytes(Charset.forName("UTF-8"));
            byte[] contentBytes = message.getContent().getBytes(Charset.forName("UTF-8"));
            // The size is exact. For id "m1" and content "ok", the body after the header is 4 + 2
            // + 2 + 2 = 10 bytes. Content must be non-null, and the id must encode to at most
            // 32767 bytes, the largest value the signed short prefix holds.
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 // sequenceNumber
                    + Short.BYTES // messageIdLen
                    + messageIdBytes.length // messageId
                    + contentBytes.length // content
                    );
            buffer.putLong(message.getFixedHeader().getTimestamp());
            buffer.put(message.getFixedHeader().getMessageType());
            buffer.putInt(message.getSequenceNumber());
            buffer.putShort((short) messageIdBytes.length);
            buffer.put(messageIdBytes);
            buffer.put(contentBytes);
            return buffer.array();
        } finally {
            if (buffer != null) buffer.clear();
        }
    }
    
}
