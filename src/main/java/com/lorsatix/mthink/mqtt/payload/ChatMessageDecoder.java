/*
 * Rebuilds a ChatMessage from the bytes after an already parsed header. decodeChatMessage reads
 * the fields in a fixed order, and each helper moves the shared buffer position: one contents-type
 * byte, a 4-byte sender id, a message id with a length prefix, a list of 4-byte target ids with a
 * count prefix, and then all remaining bytes as content. The order must match ChatMessageEncoder
 * exactly, or every later field is read wrongly.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.logging.AppLogger;

class ChatMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        return decodeChatMessage(byteBuffer, fixedHeader);
    }

    public ChatMessage decodeChatMessage(ByteBuffer byteBuffer, FixedHeader fixedHeader) {
        // Any failure, including an unknown contents-type byte rejected by the ChatMessage
        // constructor, is printed and rethrown as IllegalArgumentException carrying the original
        // message.
        try {
            byte contentsTypeValue = byteBuffer.get();
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadChatMessageDecoder", "contentsTypeValue=>{}" + contentsTypeValue);
            }
            int senderId = byteBuffer.getInt();
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadChatMessageDecoder", "senderId=>{}" + senderId);
            }
            String messageId = readMessageId(byteBuffer);
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadChatMessageDecoder", "messageId=>{}" + messageId);
            }
            String[] targetIds = readTargetIds(byteBuffer);
            String contents = readContent(byteBuffer);
            if(AppLogger.enabled) {
                AppLogger.debug("PayloadChatMessageDecoder", "contents=>{}" + contents);
            }
            // The raw byte is checked against ContentsType inside this constructor, which still
            // runs within the try.
            return new ChatMessage(fixedHeader, contentsTypeValue, senderId, messageId, targetIds, contents);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("PayloadChatMessage format is not valid:"+e.getMessage());
        }
    }

    private String readMessageId(ByteBuffer byteBuffer){
        short messageIdLen = byteBuffer.getShort();
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadChatMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        }
        // A negative 2-byte length makes this allocation throw, and too few remaining bytes make
        // the get throw; both end in the catch above.
        byte[] messageId = new byte[messageIdLen];
        byteBuffer.get(messageId);
        String messageIdStr = new String(messageId, Charset.forName("UTF-8"));
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadChatMessageDecoder", "messageId={}" + messageIdStr);
        }
        return messageIdStr;
    }

    private String[] readTargetIds(ByteBuffer byteBuffer) {
        String[] targetIds = null;
        // The count is a signed short, so at most 32767 targets fit, and a negative count makes
        // the array allocation throw.
        short targetIdLen = byteBuffer.getShort();
        if(targetIdLen != 0) {
            targetIds = new String[targetIdLen];
            for(int i=0;i<targetIds.length;i++){
                // Each target is a 4-byte big-endian int turned into its decimal string: the bytes
                // 00 00 00 2A become "42".
                targetIds[i] = Integer.toString(byteBuffer.getInt());
            }
        } else {
            // A zero count gives an empty array rather than null, so a decoded message never has
            // null target ids.
            targetIds = new String[0];
        }
        return targetIds;
    }

    private String readContent(ByteBuffer byteBuffer) {
        String content = null;
        // Content is null, not an empty string, when the buffer ends right after the target list.
        if(byteBuffer.hasRemaining()) {
            byte payloads[] = new byte[byteBuffer.remaining()];
            byteBuffer.get(payloads);
            content = new String(payloads, Charset.forName("UTF-8"));
        }
        return content;
    }
}
