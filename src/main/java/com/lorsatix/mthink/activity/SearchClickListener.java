/*
 * Runs a server-side user search for the typed keyword when the search footer is tapped. A request
 * still running in memberPresenter blocks new ones. Otherwise a non-cancellable progress dialog is
 * shown and handed to UserQueryCallback, which dismisses it and loads the results.
 */
package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.View;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.http.AsyncTaskUtils;
import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.logging.AppLogger;
import com.lorsatix.mthink.ui.dialog.CustomDialog;
import com.lorsatix.mthink.ui.dialog.MessageDialogBuilder;
import com.lorsatix.mthink.ui.dialog.ProgressDialogBuilder;

class SearchClickListener implements View.OnClickListener {

    final MemberPickerFragment fragment;

    SearchClickListener(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            String keyword = fragment.searchEdit.getText().toString();
            if (AppLogger.enabled) {
                AppLogger.debug("MemberListFragment", "mOnClickSearchListener.onClick - mEditTextSearch=" + keyword);
            }
            // memberPresenter holds the last request returned by searchUser, so a second tap
            // during a pending search is only logged.
            if (AsyncTaskUtils.isTaskRunning(fragment.memberPresenter)) {
                //task is running
                AppLogger.error("MemberListFragment", "mOnClickSearchListener.onClick - requestUserQuery is running !!!");
            } else {
                if (TextUtils.isEmpty(keyword)) {
                    // An empty keyword shows an error dialog and sends nothing.
                    MessageDialogBuilder.show(fragment.activity, 4278190080L, StringResourceIds.error_input_empty_search, null).show();
                    return;
                }
                final CustomDialog dialog = ProgressDialogBuilder.show(fragment.activity);
                // Cancelling is disabled, so the dialog stays up until UserQueryCallback dismisses
                // it.
                dialog.setCancelable(false);
                dialog.show();

                fragment.memberPresenter = ServerAPIs.searchUser(fragment.activity, 0, keyword, new UserQueryCallback(SearchClickListener.this, dialog));
            }
        } catch (Exception e) {
            AppLogger.debug("MemberListFragment", "mOnClickSearchListener.onClick - Exception=" + e.getMessage(), e);
        }
    }
}
