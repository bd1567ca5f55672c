/*
 * Handles the chat-room list request for ChattListFragment. onStart disables pull-to-refresh and
 * parseText parses the reply and syncs it into the fragment. onSuccess and onFailure both
 * re-enable pull-to-refresh, stop the spinner and show the empty state when no rooms are listed.
 * On success the shown list is reloaded from channelStore rather than from the response; on
 * failure a retry snackbar is shown.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ChatRoomListResponse;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;

import java.util.ArrayList;

class ChattListCallback implements ResultCallback
{

	final ChattListFragment fragment;

	ChattListCallback(final ChattListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(int statusCode, final String method, final ServerResponse response)
	{
		fragment.refreshLayout.setEnabled(true);

		// Clearing before addAll makes rooms hold exactly the stored rooms, with no leftovers from
		// the previous load.
		fragment.rooms.clear();
		fragment.rooms.addAll(fragment.channelStore.getChatRooms());

		fragment.adapter.notifyDataSetChanged();
		fragment.refreshLayout.setRefreshing(false);

		fragment.setLoadStateVisible(fragment.rooms.isEmpty());
	}

	@Override
	public void onStart(int statusCode, final String method)
	{
		fragment.refreshLayout.setEnabled(false);
	}

	@Override
	public ServerResponse parseText(int statusCode, final String method, final String text)
	{
		final ChatRoomListResponse response = (ChatRoomListResponse)ServerResponse.parseResponse(ChatRoomListResponse.class, text);
		// Rooms returned by syncChattRooms are removed from channelStore in one batch; an empty
		// list skips the delete.
		final ArrayList list = fragment.syncChattRooms(response);

		if(!list.isEmpty())
		{
			fragment.channelStore.deleteBatch(list);
		}

		return response;
	}

	@Override
	public void onFailure(int statusCode, int errorCode, ErrorResponse response)
	{
		fragment.refreshLayout.setEnabled(true);
		fragment.refreshLayout.setRefreshing(false);

		fragment.setLoadStateVisible(fragment.rooms.isEmpty());

		// The retry listener keeps this callback, so a retry reaches the same fragment and
		// statusListener.
		fragment.showSnackBar(fragment.snackBar, StringResourceIds.error_network_not_available, StringResourceIds.action_retry, new RetryActionListener(this));
		fragment.snackBar.setError(statusCode);
	}
}
