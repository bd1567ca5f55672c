/*
 * Base for the payload message types, holding the fixed header whose type byte the demux encoder
 * and decoder use to pick a codec.
 */
package com.lorsatix.mthink.mqtt.payload;

public abstract class PayloadMessage {

    /**
     * Fixed Header
     */
    protected final FixedHeader fixedHeader;
    
    public PayloadMessage(FixedHeader fixedHeader){
        this.fixedHeader = fixedHeader;
    }

    public FixedHeader getFixedHeader() {
        return fixedHeader;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PayloadFixedHeader").append( "{" )
                .append("fixedHeader" + "=").append(fixedHeader )
                .append("}" );
        return builder.toString();
    }
}
