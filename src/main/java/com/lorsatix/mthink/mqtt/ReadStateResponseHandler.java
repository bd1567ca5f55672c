/*
 * Handles a group-accept response for the group named in a GroupMember. When the response is clean
 * and that group is not yet stored, the response is applied locally and the group and folder
 * updates are posted; in every other case a full sync is requested. All of this work happens in
 * parseText.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupActionAccept;
import com.lorsatix.mthink.store.GroupMember;

class ReadStateResponseHandler implements ResultCallback {
    final MessageArrivedTask controller;
    private final GroupMember receipt;

    ReadStateResponseHandler(MessageArrivedTask controller, GroupMember receipt)
    {
        this.controller = controller;
        this.receipt = receipt;
    }

    @Override
    public void onStart(int arg0, String arg1) {
    }

    @Override
    public ServerResponse parseText(int arg0, String arg1, String text) {
        ResponseGroupActionAccept response = (ResponseGroupActionAccept)ServerResponse.fromJson(ResponseGroupActionAccept.class, text);
        // Example: a clean response for a group id that is already stored, or any response with an
        // exception, goes to syncAll instead.
        if (!response.hasException() && !controller.controller.store.existsGroup(receipt.groupId)) {
            response.apply(controller.controller.context);
            controller.controller.preferences.postGroup(response.getResult());
            controller.controller.preferences.postFolderUpdated(response.getGroupSummary());
        }
        else {
            controller.controller.preferences.syncAll();
        }
        return response;
    }

    @Override
    public void onSuccess(int apiCode, String message, ServerResponse httpResponse) {
    }

    @Override
    public void onFailure(int apiCode, int statusCode, ErrorResponse errorResponse) {
    }

}
