/*
 * Turns the bytes after an already parsed header into an InviteMessage. With the buffer just past
 * the header, decodeInviteMessage reads a 4-byte sender id, readMessageId reads a message id with
 * a 2-byte length prefix, and readContent takes whatever remains as UTF-8 content. The helpers
 * share and move the buffer position, so they must run in this order, and any failure surfaces as
 * IllegalArgumentException.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.logging.AppLogger;

class InviteMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        return decodeInviteMessage(byteBuffer, fixedHeader);
    }

    public InviteMessage decodeInviteMessage(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        // Any exception, such as a BufferUnderflowException on a truncated body, is replaced by
        // IllegalArgumentException without the original cause.
        try {
            int senderId = byteBuffer.getInt();
            String messageId = readMessageId(byteBuffer);
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadInviteMessageDecoder", "messageId=>{}" + messageId);
            }
            String content = readContent(byteBuffer);
            return new InviteMessage(fixedHeader, senderId, messageId, content);
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadInviteMessage format is not valid");
        }
    }

    private String readMessageId(ByteBuffer byteBuffer){
        short messageIdLen;
        messageIdLen = byteBuffer.getShort();
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadInviteMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        }
        // A negative length read from the prefix makes this allocation throw, which the caller's
        // catch turns into IllegalArgumentException.
        byte[] messageIdBytes = new byte[messageIdLen];
        byteBuffer.get(messageIdBytes);
        String messageId = new String(messageIdBytes, Charset.forName("UTF-8"));
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadInviteMessageDecoder", "messageId={}" + messageId);
        }
        return messageId;
    }

    private String readContent(ByteBuffer byteBuffer) {
        String content = null;
        // With no bytes left after the id, content is null rather than an empty string: a body of
        // only 4 + 2 + 2 bytes gives null content.
        if(byteBuffer.hasRemaining()) {
            byte payloads[] = new byte[byteBuffer.remaining()];
            byteBuffer.get(payloads);
            content = new String(payloads, Charset.forName("UTF-8"));
        }
        return content;
    }
}
