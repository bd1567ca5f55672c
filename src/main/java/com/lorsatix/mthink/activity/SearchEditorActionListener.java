package com.lorsatix.mthink.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsatix.mthink.StringResourceIds;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final NoticeListFragment owner;

    SearchEditorActionListener(NoticeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Identifier of the action. This will be either the identifier you supplied,
        //  or EditorInfo#IME_NULL if being called due to the enter key being pressed.

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            owner.isEditable();

            // Input that is only whitespace counts as empty and shows a toast instead of sending a
            // request.
            if (!TextUtils.isEmpty(owner.searchEdit.getText().toString().trim())) {
                this.owner.httpTask = this.owner.requestNotices(0, 1);

            } else
                Toast.makeText(owner.activity, StringResourceIds.error_input_empty_search, Toast.LENGTH_SHORT).show();

            // The search action is consumed even on empty input. Other actions return false so
            // default handling runs.
            result = true;
        }
        return result;
    }
}
