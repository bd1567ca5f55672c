/*
 * Rebuilds a ReadHereMessage from the bytes after the header, in one of two layouts chosen by the
 * global flag AppConfig.animationEnabled. With the flag off, the body is a 4-byte sender id
 * followed by content. With it on, a message id with a 2-byte length prefix sits between them.
 * Sender and receiver must agree on the flag, because nothing in the bytes tells which layout was
 * used.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

public class ReadHereMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        return decodeReadHereMessage(byteBuffer, fixedHeader);
    }

    public ReadHereMessage decodeReadHereMessage(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        try {
            ReadHereMessage msg;
            // With the flag off, no message id is on the wire, so the message is built with a null
            // id.
            if(!AppConfig.animationEnabled) {
                int senderId = byteBuffer.getInt();
                if(AppLogger.enabled) {
                    AppLogger.debug("PayloadReadHereMessageDecoder", "senderId=>{}" + senderId);
                }
                // Unlike readContent in the chat decoders, an empty remainder gives an empty
                // string here, not null.
                byte payloads[] = new byte[byteBuffer.remaining()];
                byteBuffer.get(payloads);
                String content = new String(payloads, Charset.forName("UTF-8"));
                msg = new ReadHereMessage(fixedHeader, senderId,null, content);
            } else {
                int senderId = byteBuffer.getInt();
                if(AppLogger.enabled) {
                    AppLogger.debug("PayloadReadHereMessageDecoder", "senderId=>{}" + senderId);
                }
                String messageId = readMessageId(byteBuffer);
                byte payloads[] = new byte[byteBuffer.remaining()];
                byteBuffer.get(payloads);
                String content = new String(payloads, Charset.forName("UTF-8"));
                msg = new ReadHereMessage(fixedHeader, senderId, messageId, content);
            }
            return msg;
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadReadHereMessage format is not valid");
        }
    }

    private String readMessageId(ByteBuffer byteBuffer) {
        short messageIdLen = byteBuffer.getShort();
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadReadHereMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        }
        // A negative length makes this allocation throw, and the caller's catch handles it.
        byte[] messageIdBytes = new byte[messageIdLen];
        byteBuffer.get(messageIdBytes);
        String messageId = new String(messageIdBytes, Charset.forName("UTF-8"));
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadReadHereMessageDecoder", "messageId={}" + messageId);
        }
        return messageId;
    }
}
