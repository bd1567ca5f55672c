/*
 * Handles the server reply to the group-delete request sent by DropGroupConfirmListener, and
 * reaches the settings fragment through owner.owner.fragment. parseText turns the text into a
 * ResponseGroupMember; when a group chat is dropped successfully, it updates the local group and
 * pushes the chat room over MQTT. onSuccess then updates the UI, and onFailure shows the server's
 * message. Both result paths dismiss the progress dialog that the confirm step showed.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.MainHandler;
import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.mqtt.MqttController;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupMember;
import com.lorsatix.mthink.store.ChattRoom;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class DropGroupCallback implements ResultCallback {
	
	final DropGroupConfirmListener owner;
	private final CustomDialog progressDialog;
	
	DropGroupCallback(DropGroupConfirmListener owner, CustomDialog progressDialog) {
		this.owner = owner;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public void onStart(int id, String url) {
	}
	
	@Override
	public ServerResponse parseText(int id, String url, String text) {
		ResponseGroupMember response = ServerResponse.parseResponse(ResponseGroupMember.class, text);
		
		// Local changes are made only when the reply is neither an error nor unsuccessful; any
		// other reply is returned as is, and onSuccess reports it.
		if (!response.isError() && response.isSuccess()) {
			if (owner.owner.fragment.group.groupChat) {
				// The room is looked up by group id before delete2 runs on the group, and it is
				// sent only if one was found.
				ChattRoom room = owner.owner.fragment.groupManager.findDirectChatRoom(owner.owner.fragment.group.groupId);
				owner.owner.fragment.group.delete2(owner.owner.fragment.activity);
				owner.owner.fragment.group.changeType = 2;
				
				if (room != null) {
					MqttController.getInstance(owner.owner.fragment.activity).sendChatItem(room);
				}
			}
		}
		return response;
	}

	@Override
	public void onSuccess(int id, String url, ServerResponse response) {
		try {
			if (response.isError()) {
				MessageDialogBuilder.show(owner.owner.fragment.activity, 4278190080L,
						StringResourceIds.error_network_invalid_reponse, null).show();
			} else if (((ResponseGroupMember) response).isSuccess()) {
				if (owner.owner.fragment.listener != null) {
					owner.owner.fragment.listener.onBackClicked(owner.owner.fragment);
				}
				
				// After the screen is closed, a refresh of the group settings is posted to the
				// main thread with a 400 ms delay.
				MainHandler.postToMainDelayed(new GroupSettingsRefreshTask(this), 400);
			} else {
				MessageDialogBuilder.show(owner.owner.fragment.activity, 4278190080L,
						StringResourceIds.error_network_result_state_error, null).show();
			}
			
			progressDialog.dismiss();
		} catch (Exception e) {
			AppLogger.logException(SettingsNotificationFragment.TAG, "mTextWatcher.onTextChanged - Exception=[" + e.getMessage() + "]", e);
		}
	}

	@Override
	public void onFailure(int id, int statusCode, ErrorResponse response) {
		// Dismissed before the message is built, so the progress dialog is gone even if showing
		// the message throws.
		progressDialog.dismiss();
		
		try {
			MessageDialogBuilder.show(owner.owner.fragment.activity, 4278190080L, response.message, null).show();
		} catch (Exception e) {
			AppLogger.logError(SettingsNotificationFragment.TAG, "onHttpSendSuccess - [requestFeedCommentDelete] Exception=" + e);
		}
	}
}
