/*
 * Routes parseRaw through parseDetail, which calls the parent's parseRaw directly and so does not
 * loop back into this override.
 */
package com.lorsatix.mthink.response;

public class ChatRoomPostWrapperResponse extends ChatRoomPostResponse {


	@Override
	public ChatRoomPostResponse parseRaw(String rawJson) {
		return parseDetail(rawJson);
	}
	
	public ChatRoomPostWrapperResponse parseDetail(String rawJson){
		super.parseRaw(rawJson);
		return this;
	}
}
