/*
 * Completes a search started by SearchClickListener. It parses the response into a UserQueryResult
 * and dismisses the progress dialog in both outcomes. On success it swaps the result cursor into
 * memberAdapter; on failure it shows the server's message in a dialog.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.http.ResultCallback;
import com.lorsatix.mthink.response.ErrorResponse;
import com.lorsatix.mthink.response.ServerResponse;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;

class UserQueryCallback implements ResultCallback {

    final SearchClickListener parent;

    private final CustomDialog dialog;

    UserQueryCallback(SearchClickListener parent, CustomDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onStart(int requestId, String requestTag) {}

    @Override
    public ServerResponse parseText(int actionId, String actionTag, String json) {
        // Each response gets a fresh UserQueryResult, so each search gets its own cursor.
        return new UserQueryResult().parse(json);
    }

    @Override
    public void onSuccess(int actionId, String actionTag, ServerResponse response) {
        try {
            dialog.dismiss();
            // A response parsed with an error only dismisses the dialog, and the list keeps its
            // current cursor.
            if (!response.isError()) {
                UserQueryResult userQueryResult = (UserQueryResult)response;
                parent.fragment.memberAdapter.updateCursor(userQueryResult.getCursor());
                parent.fragment.memberAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            AppLogger.error("MemberListFragment", "onHttpSendSuccess - [requestUserQuery]" + " Exception=" + e);
        }
    }

    @Override
    public void onFailure(int actionId, int errorCode, ErrorResponse errorResponse) {
        try {
            // errorResponse.message is shown as is; an exception here, such as from a null
            // errorResponse, is caught and logged.
            dialog.dismiss();
            MessageDialogBuilder.show(parent.fragment.activity,
                    4278190080L, errorResponse.message, null).show();
        } catch (Exception e) {
            AppLogger.error("MemberListFragment", "onHttpSendFailure - [requestUserQuery] Exception=" + e);
        }
    }
}
