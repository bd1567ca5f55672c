/*
 * Carries a logout request, type 99 in the demux tables, whose only body is an access key string;
 * the caller supplies the fixed header in the single constructor.
 */
package com.lorsatix.mthink.mqtt.payload;

public class LogoutMessage extends PayloadMessage {
    
    final String accessKey;

    public LogoutMessage(FixedHeader fixedHeader, String accessKey) {
        super(fixedHeader);
        this.accessKey = accessKey;
    }
    
    public String getAccessKey() {
        return accessKey;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("PayloadLogoutMesssage").append( "{" )
                .append("accessKey" + "=").append(accessKey )
                .append("}" );
        return builder.toString();
    }
}
