package com.lorsatix.mthink.activity;

import android.text.TextUtils;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

/**
 * Result of the subscribe (request code 0) and unsubscribe (request code 1) requests of a channel
 * detail screen: the button and the subscription text follow the new state, and the listener is
 * told so the stored channel and the list follow too.
 */
class ChannelDetailRequestCallback implements ResultCallback {
    final ChannelDetailFragment fragment;

    ChannelDetailRequestCallback(ChannelDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart(int requestId, String requestUrl) {
    }

    @Override
    public ServerResponse parseText(int requestId, String requestUrl, String responseText) {
        return ServerResponse.parse(StatusResponse.class, responseText);
    }

    @Override
    public void onSuccess(int requestId, String requestUrl, ServerResponse responseBody) {
        dismissProgress();
        try {
            StatusResponse status = (StatusResponse) responseBody;
            if (status.isError() || !status.isSuccess()) {
                MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.error_network_invalid_reponse, null).show();
                return;
            }

            boolean subscribed = requestId == 0;
            fragment.channel.subscribed = subscribed;
            fragment.subscribeButton.setText(subscribed ? StringResourceIds.action_unsubscribe : StringResourceIds.action_subscribe);
            fragment.setSubscribeText(fragment.channel.channelState, subscribed);

            if (fragment.listener != null) {
                if (subscribed) {
                    fragment.listener.onSubscribe(fragment, fragment.channelId);
                } else {
                    fragment.listener.onUnsubscribe(fragment, fragment.channelId);
                }
            }
        } catch (Exception e) {
            AppLogger.log("ChannelDetailFragment", "onHttpSendSuccess - Exception=" + e.getMessage(), e);
        }
    }

    @Override
    public void onFailure(int requestId, int statusCode, ErrorResponse errorBody) {
        dismissProgress();
        if (errorBody != null && !TextUtils.isEmpty(errorBody.message)) {
            MessageDialogBuilder.show(fragment.activity, 4278190080L, errorBody.message, null).show();
        }
    }

    /**
     * The unsubscribe request runs under a progress dialog; its dismiss listener clears the field.
     */
    private void dismissProgress() {
        if (fragment.subscribeAdapter != null) {
            fragment.subscribeAdapter.dismiss();
        }
    }
}
