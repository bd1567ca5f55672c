/*
 * Handles taps on a channel detail screen. The title's left button reports a back action to the
 * fragment's listener. The subscribe button checks the channel's subscribed flag and sends either
 * a subscribe or an unsubscribe request through ServerAPIs, passing the fragment's
 * subscribeListener and keeping the returned handle in subscriptionManager.
 */
package com.lorsatix.mthink.activity;

import android.view.View;

import com.lorsatix.mthink.ViewIds;
import com.lorsatix.mthink.environment.DeviceInfo;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;
import com.lorsatix.mthink.ui.dialog.QuickLoginDialog;

class ChannelDetailClickListener implements View.OnClickListener{

	final ChannelDetailFragment outer;
	ChannelDetailClickListener(ChannelDetailFragment param) {
		outer= param;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == ViewIds.title_left_button) {
			if (outer.listener != null) {
				outer.listener.onBack(outer);
			}
		} else if (id == ViewIds.btn_subscribe) {
			String channelId = outer.channel.channelId;
			if (!outer.channel.subscribed) {
				// A channel of type 10 opens a quick login dialog instead of sending a direct
				// request. The dialog goes into channelAdapter and gets its dismiss listener
				// before it is shown.
				if (outer.channel.channelType == 10) {
					outer.channelAdapter=QuickLoginDialog.create(outer.activity,new ChatDialogCallback(this,channelId));
					outer.channelAdapter.setOnDismissListener(new ClearPopupOnDismissListener(this));
					outer.channelAdapter.show();
				} else {
					outer.subscriptionManager =ServerAPIs.channelSubscribe(outer.activity, 0, channelId, outer.subscribeListener);
				}
			} else {
				String userSecret = DeviceInfo.getUserId();
				// Unsubscribing shows a progress dialog, attaches its dismiss listener, and only
				// then starts the request.
				outer.subscribeAdapter =ProgressDialogBuilder.show(outer.activity);
				outer.subscribeAdapter.setOnDismissListener(new ChannelUnsubscribeProgressDismissListener(this));
				outer.subscribeAdapter.show();
				outer.subscriptionManager=ServerAPIs.channelUnsubscribe(outer.activity, 1, userSecret,channelId,
						outer.subscribeListener);
			}
		}
	}
		
}
