/*
 * Contract for per-type decoders; the buffer arrives positioned just past the fixed header.
 */
package com.lorsatix.mthink.mqtt.payload;

import java.nio.ByteBuffer;

public interface PayloadMessageDecoder {
    public PayloadMessage decode(ByteBuffer buffer, FixedHeader fixedHeader);
}
