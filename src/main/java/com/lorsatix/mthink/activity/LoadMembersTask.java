/*
 * Loads the active users other than the current one from the store on a background thread and
 * hands the cursor to the member list on the UI thread. The first load creates the cursor adapter;
 * later loads swap the cursor into the existing adapter.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.environment.FeatureFlags;

class LoadMembersTask extends AsyncTask<Void, Void, Cursor> {

    final MemberPickerFragment fragment;

    LoadMembersTask(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Cursor doInBackground(Void... params) {
        return loadCursor(params);
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        showCursor(cursor);
    }

    protected Cursor loadCursor(Void... params) {
        return fragment.store.getOtherActiveUsersCursor(fragment.currentUserId);
    }

    protected void showCursor(Cursor cursor) {
        // In mode 4 the loading footer is removed; otherwise, when outside invites are enabled,
        // the footer turns into a search action wired to fragment.clickListener.
        if (fragment.mode == 4) {
            fragment.listView.removeFooterView(fragment.loadState);
        } else if (FeatureFlags.isInviteOutsideEnabled()) {
            fragment.loadState.showText(StringResourceIds.action_search);
            fragment.loadState.setOnClickStateListener(fragment.clickListener);
        }
        if (fragment.memberAdapter == null) {
            fragment.memberAdapter = fragment.listView.createCursorAdapter(fragment.activity, cursor);
            fragment.listView.setAdapter(fragment.memberAdapter);
        } else {
            fragment.memberAdapter.updateCursor(cursor);
            fragment.memberAdapter.notifyDataSetChanged();
        }
        // Clearing searchTask drops the reference that MemberLoadRunnable stored.
        fragment.searchTask = null;
    }

    public void start() {
        AsyncTaskCompat.executeParallel(this, new Void[0]);
    }
}
