/*
 * Holds one outgoing message while it is tracked: target topic, type code, id, timestamp, encoded
 * bytes and an optional context object, all in final fields.
 */
package com.lorsatix.mthink.mqtt;

/**
 * pending messages that will be processed
 */
class PendingMessage {
	public final String target;
	public final String messageId;
	public final int messageType;
	public final long timestamp;
	public final byte[] payload;
	public final Object userContext;

	public PendingMessage( String target, int messageType, String messageId, long timestamp, byte[] payload ) {
		// The short form sets userContext to null.
		this( target, messageType, messageId, timestamp, payload, null );
	}

	public PendingMessage( String target, int messageType, String messageId, long timestamp, byte[] payload, Object userContext ) {
		this.target = target;
		this.messageId = messageId;
		this.messageType = messageType;
		this.timestamp = timestamp;
		this.payload = payload;
		this.userContext = userContext;
	}

	@Override
	public String toString() {
		// Only the type and, when present, the id are printed; the target, timestamp, payload
		// bytes and context are left out.
		StringBuffer builder = new StringBuffer();
		builder.append( "MessageType=" + this.messageType );

		if( null != this.messageId ) {
			builder.append( "," );
			builder.append( "mMessageId=" + this.messageId );
		}

		return builder.toString();
	}
}
