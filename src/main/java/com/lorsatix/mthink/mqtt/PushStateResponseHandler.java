/*
 * Handles the reply to a push-state request and only logs. parseText maps the body to a
 * StatusResponse, onSuccess logs when that response has no exception and reports success, and
 * onFailure logs the failure. Nothing is stored or changed.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.StatusResponse;
import com.lorsatix.mthink.logging.AppLogger;

class PushStateResponseHandler implements ResultCallback {
    final MqttControllerCallback controller;

    PushStateResponseHandler(MqttControllerCallback controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStart(int arg0, String arg1) {
    }

    @Override
    public ServerResponse parseText(int arg0, String arg1, String text) {
        return ServerResponse.fromJson(StatusResponse.class, text);
    }

    @Override
    public void onSuccess(int apiCode, String message, ServerResponse httpResponse) {
        // The cast relies on parseText having produced this response; any other response type
        // would throw ClassCastException.
        StatusResponse response = (StatusResponse)httpResponse;
        // A response with an exception, or one that does not report success, passes without any
        // log.
        if (!response.hasException()) {
            if (response.isSuccess()) {
                if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
                    AppLogger.info("MQTTNController", "requestPushState - [MQTT][SUCCESS] state is changed to be arrived");
                }
            }
        }
    }

    @Override
    public void onFailure(int apiCode, int statusCode, ErrorResponse errorResponse) {
        if (AppLogger.debugEnabled || AppLogger.verboseEnabled) {
            AppLogger.error("MQTTNController", "requestPushState - [MQTT][FAILURE] state changed is faliure");
        }
    }

}
