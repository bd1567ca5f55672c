/*
 * Turns the bytes that follow an already parsed header back into an AdmissionMessage. The buffer
 * must sit just past the header. decodeAdmissionMessage then reads a 4-byte sender id,
 * readMessageId reads a message id that has a 2-byte length prefix, and readContent takes every
 * remaining byte as content. Each step moves the shared buffer position, so the order must match
 * AdmissionMessageEncoder. A failed read ends as IllegalArgumentException.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.logging.AppLogger;

class AdmissionMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        return decodeAdmissionMessage(byteBuffer, fixedHeader);
    }

    public AdmissionMessage decodeAdmissionMessage(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        // Any exception, such as a BufferUnderflowException from a short buffer, is replaced by
        // IllegalArgumentException without the original cause.
        try {
            int senderId = byteBuffer.getInt();
            String messageId = readMessageId(byteBuffer);
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadAdmissionMessageDecoder", "messageId=>{}" + messageId);
            }
            String content = readContent(byteBuffer);
            return new AdmissionMessage(fixedHeader, senderId, messageId, content);
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadAdmissionMessage format is not valid");
        }
    }

    private String readMessageId(ByteBuffer byteBuffer){
        short messageIdLen;
        messageIdLen = byteBuffer.getShort();
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadAdmissionMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        }
        // A negative length from the 2-byte prefix makes this allocation throw, and the caller's
        // catch turns that into IllegalArgumentException.
        byte[] messageIdBytes = new byte[messageIdLen];
        byteBuffer.get(messageIdBytes);
        String messageId = new String(messageIdBytes, Charset.forName("UTF-8"));
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadAdmissionMessageDecoder", "messageId={}" + messageId);
        }
        return messageId;
    }

    private String readContent(ByteBuffer byteBuffer) {
        String content = null;
        // When nothing is left after the id, content is null rather than an empty string: a body
        // of 4 + 2 + 3 bytes for the id "abc" gives null content.
        if(byteBuffer.hasRemaining()) {
            byte payloads[] = new byte[byteBuffer.remaining()];
            byteBuffer.get(payloads);
            content = new String(payloads, Charset.forName("UTF-8"));
        }
        return content;
    }
}
