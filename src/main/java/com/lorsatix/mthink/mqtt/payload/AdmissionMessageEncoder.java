/*
 * Serializes an AdmissionMessage, header included, into the layout AdmissionMessageDecoder reads
 * back: an 8-byte timestamp, the type byte, a 4-byte sender id, a 2-byte id length, the id bytes,
 * and then the content bytes to the end.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

class AdmissionMessageEncoder implements PayloadMessageEncoder {
    @Override
    public byte[] encode(PayloadMessage payloadMessage) {
        return encodeAdmissionMessage((AdmissionMessage) payloadMessage);
    }

    public byte[] encodeAdmissionMessage(AdmissionMessage message) {
        ByteBuffer buffer = null;
        try {
            byte[] messageIdBytes = message.getMessageId().getBytes(Charset.forName("UTF-8"));
            byte[] contentBytes = message.getContent().getBytes(Charset.forName("UTF-8"));
            // The size is exact, so the array has no trailing padding: the id "ab" with the
            // content "hi" gives 9 + 4 + 2 + 2 + 2 = 19 bytes.
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 + 2 + messageIdBytes.length + contentBytes.length);
            buffer.putLong(message.getFixedHeader().getTimestamp());
            buffer.put(message.getFixedHeader().getMessageType());
            buffer.putInt(message.getSenderId());
            buffer.putShort((short) messageIdBytes.length);
            buffer.put(messageIdBytes);
            buffer.put(contentBytes);
            return buffer.array();
        } finally {
            if(buffer != null) {
                buffer.clear();
            }
        }
    }

}
