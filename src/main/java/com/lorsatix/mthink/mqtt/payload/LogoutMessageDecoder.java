/*
 * Rebuilds a LogoutMessage by taking every byte left after the fixed header as the access key,
 * with no length prefix; an empty body gives an empty key.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;

class LogoutMessageDecoder implements PayloadMessageDecoder {

    @Override
    public PayloadMessage decode(ByteBuffer buffer, FixedHeader fixedHeader) {
        return decodeLogoutMessage(buffer, fixedHeader);
    }
    
    public LogoutMessage decodeLogoutMessage(ByteBuffer buffer, FixedHeader fixedHeader) {
        try {
            byte[] accessKeyBuffer = new byte[buffer.remaining()];
            buffer.get(accessKeyBuffer);
            // Decodes with the platform default charset, the same one LogoutMessageEncoder encodes
            // with.
            return new LogoutMessage(fixedHeader, new String(accessKeyBuffer));
        } catch (Exception e) {
            throw new IllegalArgumentException("PayloadLogoutMessage format is not valid:" + e.getMessage());
        }
    }

}
