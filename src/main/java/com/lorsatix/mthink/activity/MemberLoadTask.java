/*
 * Loads the member list cursor off the main thread, choosing group members or active users the
 * same way MemberCursorTask does, then removes the loading footer, swaps the cursor into the
 * adapter and clears the fragment's loader reference.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

class MemberLoadTask extends AsyncTask<Void, Void, Cursor> {
    final MemberListFragment fragment;

    MemberLoadTask(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Cursor doInBackground(Void... arg0) {
        Cursor cursor;
        if (fragment.groupId != null) {
            fragment.myMember = fragment.store.getGroupMember(fragment.groupId, fragment.userId);
            cursor = fragment.store.getGroupMembersCursor(fragment.isJoined(), fragment.groupId);
        } else {
            cursor = fragment.store.getActiveUsersCursor();
        }
        return cursor;
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        fragment.memberList.removeFooterView(fragment.loadState);
        fragment.adapter.updateCursor(cursor);
        fragment.adapter.notifyDataSetChanged();
        // Cleared last, so loader is null again once this load has delivered its cursor.
        fragment.loader = null;
    }

    public void start() {
        // executeParallel runs the task on the thread pool executor, so it does not wait behind
        // other AsyncTasks on the serial queue.
        AsyncTaskCompat.executeParallel(this);
    }
}
