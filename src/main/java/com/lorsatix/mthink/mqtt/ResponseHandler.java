/*
 * Result callback for a server request tied to one owner id. All of its work happens in parseText,
 * which either applies the parsed response to the local store or falls back to a full sync. The
 * start, success and failure callbacks do nothing.
 */
package com.lorsatix.mthink.mqtt;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.response.ResponseGroupActionAccept;

class ResponseHandler implements ResultCallback {
    final PushMessageTask task;
    private final String ownerId;
    ResponseHandler(PushMessageTask task, String ownerId){
        super();
        this.task = task;
        this.ownerId = ownerId;
    }

    @Override
    public void onStart (int who, String resultCode) {}


    @Override
    public ServerResponse parseText(int who, String resultCode, String resultMessage){
        // Parsed as ResponseGroupActionAccept; the same object is returned to the caller whichever
        // branch runs.
        ResponseGroupActionAccept response = (ResponseGroupActionAccept)ServerResponse.parse(ResponseGroupActionAccept.class, resultMessage);
        // A cleanly parsed response for an owner not yet in the store is applied, group
        // before its room summary; otherwise a full sync is started.
        if(!response.hasException() && !task.controller.store.existsGroup(ownerId)){
            response.apply(task.controller.context);
            task.controller.settings.postGroup(response.getResult());
            task.controller.settings.postFolderUpdated(response.getGroupSummary());
        } else {
            // Reached both when parsing recorded an exception and when the owner's group already
            // exists.
            task.controller.settings.syncAll();
        }
        return response;
    }

    /**
     * Success and failure add nothing, so every store update or sync has already been started
     * inside parseText.
     */
    @Override
    public void onSuccess (int who, String resultCode, ServerResponse response){}

    @Override
    public void onFailure (int who, int httpStateCode, ErrorResponse error){}
}
