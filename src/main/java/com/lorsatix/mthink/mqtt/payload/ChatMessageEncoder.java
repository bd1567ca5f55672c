/*
 * Writes a ChatMessage as the header followed by the chat body, in the layout ChatMessageDecoder
 * reads back. The buffer is sized up front from the UTF-8 lengths and the target count, filled
 * field by field in the decoder's order, and its backing array is returned.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import com.lorsatix.mthink.logging.AppLogger;

final class ChatMessageEncoder implements PayloadMessageEncoder {
    @Override
    public byte[] encode(PayloadMessage payloadMessage) {
        return encodeChatMessage((ChatMessage) payloadMessage);
    }

    public byte[] encodeChatMessage(ChatMessage msg) {
        if(AppLogger.enabled) {
            AppLogger.debug("PayloadChatMessageEncoder", "msg=>{}" + msg);
        }
        ByteBuffer buffer = null;
        try {
            byte[] messageIdBytes = msg.getMessageId().getBytes(Charset.forName("UTF-8"));
            byte[] content = msg.getContent().getBytes(Charset.forName("UTF-8"));
            // The size adds 9 for the header, 1 for the contents type, 4 for the sender, 2 for the
            // id length, the id bytes, 2 for the target count, 4 per target and the content: a
            // 3-byte id, two targets and 5 content bytes give 9+1+4+2+3+2+8+5 = 34.
            buffer = ByteBuffer.allocate(FixedHeader.headerSize + 1 + 4 + 2 + messageIdBytes.length
                    + 2 + (msg.getTargetIds().length * 4) + content.length);
            buffer.putLong(msg.getFixedHeader().getTimestamp());
            buffer.put(msg.getFixedHeader().getMessageType());
            buffer.put(msg.getContentsType().getCode());
            buffer.putInt(msg.getSenderId());
            buffer.putShort((short) messageIdBytes.length);
            buffer.put(messageIdBytes);
            buffer.putShort((short) msg.getTargetIds().length);
            String[] targetIds = msg.getTargetIds();
            for(int i=0;i<targetIds.length;i++){
                // Integer.valueOf throws NumberFormatException for a target id that is not
                // numeric; nothing here catches it, so it reaches the caller after the finally
                // block runs.
                buffer.putInt(Integer.valueOf(targetIds[i]));
            }
            buffer.put(content);
            return buffer.array();
        } finally {
            if(buffer != null) {
                buffer.clear();
            }
        }
    }
}
