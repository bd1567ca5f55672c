/*
 * Turns the body of a type 5 payload back into a LeaveMessage once the demux decoder has consumed
 * the fixed header. The body is read in order: a 4-byte sequence number, a 2-byte length and that
 * many UTF-8 message id bytes, then every remaining byte as UTF-8 content.
 */
package com.lorsatix.mthink.mqtt.payload;

import com.lorsatix.mthink.logging.AppLogger;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

class LeaveMessageDecoder implements PayloadMessageDecoder{
    @Override
    public PayloadMessage decode(ByteBuffer buffer, FixedHeader fixedHeader) {
        return decodeLeaveMessage(buffer, fixedHeader);
    }
    
    /**
     * Any read failure, such as a buffer shorter than the length prefix claims or a negative
     * length, is reported as IllegalArgumentException.
     */
    public LeaveMessage decodeLeaveMessage(ByteBuffer buffer, FixedHeader fixedHeader) {
        try {
            int sequenceNumber = buffer.getInt();
            String messageId = readMessageId(buffer);
            if(AppLogger.debugEnabled) AppLogger.debug("PayloadLeaveMessageDecoder", "messageId=>{}" + messageId);
            String content = this.readRemainingString(buffer);
            
            LeaveMessage message = new LeaveMessage(fixedHeader, sequenceNumber, messageId, content);
            return message;
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadLeaveMessage format is not valid");
        }
    }
    
    /**
     * Content has no length prefix, so it is whatever is left; an empty tail yields null rather
     * than an empty string.
     */
    private String readRemainingString(ByteBuffer buffer) {
        String content = null;
        if(buffer.hasRemaining()){
            byte[] valueBuffer = new byte[buffer.remaining()];
            buffer.get(valueBuffer);
            content = new String(valueBuffer, Charset.forName("UTF-8"));
        }
        return content;
    }
    
    private String readMessageId(ByteBuffer buffer) {
        short messageIdLen = buffer.getShort();
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadLeaveMessageDecoder", "messageIdLen=>{}" + messageIdLen);
        byte[] messageIdBuffer = new byte[messageIdLen];
        buffer.get(messageIdBuffer);
        String messageId = new String(messageIdBuffer, Charset.forName("UTF-8"));
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadLeaveMessageDecoder", "messageId={}" + messageId);
        return messageId;
    }
}
