/*
 * Serializes a SubscribeMessage in the read layout that ReadMessageDecoder parses. The topic and
 * expiry go into a JSON object under "clientId" and "readTime". The 4-byte int slot gets
 * getLevel(), which the decoder reads back as the sender id. In the flag-on layout, getBody()
 * fills the slot with a length prefix that the decoder reads as the message id.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

import com.lorsatix.mthink.environment.AppConfig;
import com.lorsatix.mthink.logging.AppLogger;

class ReadMessageEncoder implements PayloadMessageEncoder {
    @Override
    public byte[] encode(PayloadMessage payloadMessage) {
        return encodeReadMessage((SubscribeMessage) payloadMessage);
    }

    public byte[] encodeReadMessage(SubscribeMessage message) {
        ByteBuffer buffer = null;
        try {
            JSONObject json = new JSONObject();
            json.put("clientId", message.getTopic());
            json.put("readTime", message.getExpiry());
            String strMessageIds = json.toString();
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadReadMessageEncoder", "strMessageIds=>{}" + strMessageIds);
            }
            byte[] messageIdBytes;
            // With the flag off, the output is the header, a 4-byte int and the JSON bytes; a
            // 30-byte JSON text gives 9 + 4 + 30 = 43 bytes.
            if(!AppConfig.animationEnabled) {
                messageIdBytes = strMessageIds.getBytes(Charset.forName("UTF-8"));
                buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 + messageIdBytes.length);
                buffer.putLong(message.getFixedHeader().getTimestamp());
                buffer.put(message.getFixedHeader().getMessageType());
                buffer.putInt(message.getLevel());
                buffer.put(messageIdBytes);
            } else {
                messageIdBytes = strMessageIds.getBytes(Charset.forName("UTF-8"));
                // The body and the JSON below both use UTF-8.
                byte[] bodyIdBytes = message.getBody().getBytes(Charset.forName("UTF-8"));
                // The flag-on layout adds 2 length bytes and the body: a 4-byte body with the same
                // 30-byte JSON gives 9 + 4 + 2 + 4 + 30 = 49 bytes.
                buffer = ByteBuffer.allocate(FixedHeader.headerSize + 4 + 2 + bodyIdBytes.length + messageIdBytes.length);
                buffer.putLong(message.getFixedHeader().getTimestamp());
                buffer.put(message.getFixedHeader().getMessageType());
                buffer.putInt(message.getLevel());
                buffer.putShort((short) bodyIdBytes.length);
                buffer.put(bodyIdBytes);
                buffer.put(messageIdBytes);
            }
            return buffer.array();
        }catch (Exception e){
            throw new IllegalArgumentException(e.getMessage());
        } finally {
            // Runs after the return value is taken; clear() resets position and limit and does not
            // wipe the returned array.
            if(buffer != null) {
                buffer.clear();
            }
        }
    }

}
