/*
 * Serializes a ReadLeaveMessage into the layout ReadLeaveMessageDecoder reads, switching on
 * AppConfig.animationEnabled exactly as the decoder does. Each branch sizes the buffer exactly,
 * writes the header and sender id, and then writes the rest of the body.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.environment.AppConfig;

public class ReadLeaveMessageEncoder implements PayloadMessageEncoder {
    @Override
    public byte[] encode(PayloadMessage payloadMessage) {
        return encodeReadLeaveMessage((ReadLeaveMessage) payloadMessage);
    }

    public byte[] encodeReadLeaveMessage(ReadLeaveMessage message) {
        ByteBuffer buffer = null;
        try {
            // With the flag off, the output is the header, a 4-byte sender id and the content; 5
            // content bytes give 9 + 4 + 5 = 18 bytes, and no message id is written.
            if(!AppConfig.animationEnabled) {
                byte[] contentsBytes = message.getContent().getBytes(Charset.forName("UTF-8"));
                buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 + contentsBytes.length);
                buffer.putLong(message.getFixedHeader().getTimestamp());
                buffer.put(message.getFixedHeader().getMessageType());
                buffer.putInt(message.getSenderId());
                buffer.put(contentsBytes);
            } else {
                // With the flag on, the message id must be non-null because its bytes are taken; a
                // 3-byte id with 5 content bytes gives 9 + 4 + 2 + 3 + 5 = 23 bytes.
                byte[] contentsBytes = message.getContent().getBytes(Charset.forName("UTF-8"));
                byte[] messageIdBytes = message.getMessageId().getBytes(Charset.forName("UTF-8"));
                buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 + 2 + messageIdBytes.length + contentsBytes.length);
                buffer.putLong(message.getFixedHeader().getTimestamp());
                buffer.put(message.getFixedHeader().getMessageType());
                buffer.putInt(message.getSenderId());
                buffer.putShort((short) messageIdBytes.length);
                buffer.put(messageIdBytes);
                buffer.put(contentsBytes);
            }
            return buffer.array();
        } finally {
            // clear() resets only position and limit, so the returned array keeps its bytes.
            if(buffer != null) {
                buffer.clear();
            }
        }
    }
}
