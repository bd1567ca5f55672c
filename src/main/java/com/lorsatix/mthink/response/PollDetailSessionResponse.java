/*
 * Reuses the parent's poll parsing, then overwrites the poll's user id, owner name and createdAt
 * with the device user's id, nickname and avatar URL.
 */
package com.lorsatix.mthink.response;

import com.lorsatix.mthink.environment.DeviceInfo;

public class PollDetailSessionResponse extends PollDetailResponse {

	public PollDetailSessionResponse() {
		super();
	}
	
	@Override
	public PollDetailResponse parsePoll(String responseText) {
		return parseWithSession(responseText);
	}
	
	public PollDetailSessionResponse parseWithSession(String responseText) {
		// super.parsePoll is required here, because calling parsePoll would reenter this override
		// and recurse.
		super.parsePoll(responseText);
		this.poll.userId		= DeviceInfo.getUserId();
		this.poll.ownerName		= DeviceInfo.getUserNickname();
		this.poll.createdAt	= DeviceInfo.getUserAvatarUrl();
		return this;
	}
}
