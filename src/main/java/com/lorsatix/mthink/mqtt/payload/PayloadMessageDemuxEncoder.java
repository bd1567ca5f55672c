/*
 * Serializes any PayloadMessage by looking up an encoder from the type byte in its fixed header.
 * Each encoder casts the message to its own class, so the header type and the message class must
 * agree; type 3 goes to TopicMessageEncoder, which expects an InviteMessage.
 */
package com.lorsatix.mthink.mqtt.payload;

import com.lorsatix.mthink.logging.AppLogger;
import java.util.HashMap;
import java.util.Map;

public class PayloadMessageDemuxEncoder {
    final static Map encoders = new HashMap();
    static {
        encoders.put((byte) 1, new ChatMessageEncoder());
        encoders.put((byte) 9, new ReadMessageEncoder());
        encoders.put((byte) 11, new ReadHereMessageEncoder());
        encoders.put((byte) 10, new ReadLeaveMessageEncoder());
        encoders.put((byte) 3, new TopicMessageEncoder());
        encoders.put((byte) 4, new AdmissionMessageEncoder());
        encoders.put((byte) 5, new LeaveMessageEncoder());
        encoders.put((byte) 6, new PushMessageEncoder());
        encoders.put((byte) 99, new LogoutMessageEncoder());
    }
    
    public byte[] encode(PayloadMessage message){
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxEncoder","messageType=>{}" + message.fixedHeader.getMessageType());
        // Checking first turns an unknown type into an IllegalArgumentException naming the
        // message, instead of a null encoder.
        if (!(encoders.containsKey(message.fixedHeader.getMessageType()))) {
            throw new IllegalArgumentException("Invalid payloadMessage:" + message);
        }
        PayloadMessageEncoder encoder = (PayloadMessageEncoder)encoders.get(message.fixedHeader.getMessageType());
        if(AppLogger.debugEnabled) AppLogger.debug("PayloadMessageDemuxEncoder","encoder=>{}" + encoder);
        return encoder.encode(message);
        
    }
}
