/*
 * Decodes a read payload into a SubscribeMessage. The body is a 4-byte sender id, then a message
 * id with a 2-byte length prefix only when AppConfig.animationEnabled is on, and finally a UTF-8
 * JSON object. The JSON fields "clientId" and "readTime" are passed to SubscribeMessage as the
 * topic and expiry arguments, together with the sender id and message id. ReadMessageEncoder
 * produces the matching layout, so both ends need the same flag value.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

class ReadMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        return decodeReadMessage(byteBuffer, fixedHeader);
    }

    public SubscribeMessage decodeReadMessage(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        try {
            SubscribeMessage msg;
            if(!AppConfig.animationEnabled) {
                int senderId = byteBuffer.getInt();//4
                byte payloads[] = new byte[byteBuffer.remaining()];
                byteBuffer.get(payloads);
                // A remainder that is not a JSON object, including an empty one, makes the
                // JSONObject constructor throw, and the catch below turns that into
                // IllegalArgumentException.
                JSONObject jsonObject = new JSONObject(new String(payloads, Charset.forName("UTF-8")));
                // optString and optLong do not throw on absent keys: a missing "clientId" gives an
                // empty string and a missing "readTime" gives 0.
                String topic = jsonObject.optString("clientId");
                long expiry = jsonObject.optLong("readTime");
                if(AppLogger.enabled) {
                    AppLogger.debug("PayloadReadMessageDecoder", "senderId=>{}" + senderId + ", readTime=" + expiry);
                }
                // With the flag off, no message id is on the wire, so null is passed in its place.
                msg = new SubscribeMessage(fixedHeader, topic,  senderId, null, expiry);
            } else {
                int senderId = byteBuffer.getInt();
                // Read before the JSON so that the remaining bytes start exactly at the JSON text.
                String messageId = readMessageId(byteBuffer);
                byte payloads[] = new byte[byteBuffer.remaining()];
                byteBuffer.get(payloads);
                JSONObject jsonObject = new JSONObject(new String(payloads, Charset.forName("UTF-8")));
                String topic = jsonObject.optString("clientId");
                long expiry = jsonObject.optLong("readTime");
                if(AppLogger.enabled) {
                    AppLogger.debug("PayloadReadMessageDecoder", "senderId=>{}" + senderId + ", readTime=" + expiry);
                }
                msg = new SubscribeMessage(fixedHeader, topic, senderId, messageId, expiry);
            }
            return msg;
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadReadMessage format is not valid");
        }
    }

    private String readMessageId(ByteBuffer byteBuffer) {
        short messageIdLen;
        messageIdLen = byteBuffer.getShort();
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadReadMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        }
        // A negative length makes this allocation throw, which ends in the catch of
        // decodeReadMessage.
        byte[] messageIdBytes = new byte[messageIdLen];
        byteBuffer.get(messageIdBytes);
        String messageId = new String(messageIdBytes, Charset.forName("UTF-8"));
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadReadMessageDecoder", "messageId={}" + messageId);
        }
        return messageId;
    }
}
