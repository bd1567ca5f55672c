/*
 * Decodes a raw payload by peeking at the fixed header to reject unknown types, then consuming it
 * and handing the rest of the buffer to the decoder registered for its type byte. The decoder
 * table is static, filled once when the class loads and shared by all instances. The type list in
 * isValidMessage has to match its keys, because a validated type with no entry would give a null
 * decoder.
 */
package com.lorsatix.mthink.mqtt.payload;

import com.lorsatix.mthink.logging.AppLogger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PayloadMessageDemuxDecoder {
    
    /**
     * Keys are cast to byte so they autobox to Byte; plain int literals would box to Integer and
     * never equal the Byte looked up in decode.
     */
    final static Map decoders = new HashMap();
    static {
        decoders.put((byte) 1, new ChatMessageDecoder());
        decoders.put((byte) 9, new ReadMessageDecoder());
        decoders.put((byte) 11, new ReadHereMessageDecoder());
        decoders.put((byte) 10, new ReadLeaveMessageDecoder());
        decoders.put((byte) 3, new InviteMessageDecoder());
        decoders.put((byte) 4, new AdmissionMessageDecoder());
        decoders.put((byte) 5, new LeaveMessageDecoder());
        decoders.put((byte) 6, new PushMessageDecoder());
        decoders.put((byte) 99, new LogoutMessageDecoder());
    }

    public PayloadMessage decode(ByteBuffer buffer){
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxDecoder", "in->{}" + buffer);
        if (!isValidMessage(buffer)) {
            throw new IllegalArgumentException("Message format is not valid"); 
        }
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxDecoder", "in->{}" + buffer);
        FixedHeader fixedHeader = readFixedHeader(buffer);
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxDecoder", "header=>{}" + fixedHeader);
        // For a header with type 5 this finds LeaveMessageDecoder; the buffer is now positioned
        // just after the header.
        PayloadMessageDecoder decoder = (PayloadMessageDecoder)decoders.get(fixedHeader.getMessageType());
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxDecoder", "decoder=>{}" + decoder);
        return decoder.decode(buffer,fixedHeader);
    }
    
    private FixedHeader readFixedHeader(ByteBuffer buffer){
        long timestamp = buffer.getLong();
        byte messageType = buffer.get();
        return new FixedHeader(timestamp, messageType);
    }
    
    private boolean isValidMessage(ByteBuffer buffer) {
        boolean isValid = false;
        
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxDecoder", "buffer.remaining=>{}" + buffer.remaining());
        // A buffer shorter than the header, or one whose type byte is not a listed code (say 2),
        // makes decode throw IllegalArgumentException.
        if (buffer.remaining() >= FixedHeader.headerSize) {
            buffer.mark();
            try {
                long timestamp = buffer.getLong();
                byte messageType = buffer.get();
                if(AppLogger.traceEnabled) AppLogger.debug("PayloadMessageDemuxDecoder" , "timestamp=>" + timestamp + ", messageType=>" + messageType);
                switch(messageType) {
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 9:
                case 10:
                case 11:
                case 99:
                    isValid = true;
                    break;
                default:
                    break;
                }
            } finally {
                // reset rewinds to the mark so that readFixedHeader reads the same header bytes
                // again.
                buffer.reset();
            }
        }
        
        return isValid;
    }
}
