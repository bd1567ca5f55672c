/*
 * Serializes an InviteMessage, type 3, as timestamp, type byte, a 4-byte sender id, a 2-byte
 * length with that many UTF-8 message id bytes, and UTF-8 content filling the rest.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

class TopicMessageEncoder implements PayloadMessageEncoder {
    
    @Override
    public byte[] encode(PayloadMessage message) {
        return encode((InviteMessage) message);
    }
    
    public byte[] encode(InviteMessage message) {
        ByteBuffer buffer = null;
        try {
            byte[] messageIdBytes = message.getMessageId().getBytes(Charset.forName("UTF-8"));
            byte[] contentBytes = message.getContent().getBytes(Charset.forName("UTF-8"));
            // For id "m1" and content "hi", the body after the header is 4 + 2 + 2 + 2 = 10 bytes.
            // The id must encode to at most 32767 bytes to fit the signed short prefix, and
            // content must be non-null.
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 // senderId
                    + Short.BYTES // messageIdLen
                    + messageIdBytes.length // messageId
                    + contentBytes.length // content
                    );
            buffer.putLong(message.getFixedHeader().getTimestamp());
            buffer.put(message.getFixedHeader().getMessageType());
            buffer.putInt(message.getSenderId());
            buffer.putShort((short) messageIdBytes.length);
            buffer.put(messageIdBytes);
            buffer.put(contentBytes);
            return buffer.array();
        } finally {
            if (buffer != null) buffer.clear();
        }
    }
    
}
