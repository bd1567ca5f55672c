package com.lorsatix.mthink.activity;

import android.database.Cursor;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;

/**
 * Runs the same query as MemberLoadTask but leaves the footer and loader alone. It is created with
 * a TaskRegistry.
 */
class MemberCursorTask extends CancellableTask<Void, Void, Cursor> {
    final MemberListFragment fragment;

    public MemberCursorTask(MemberListFragment fragment, TaskRegistry pool) {
        super(pool);
        this.fragment = fragment;
    }

    @Override
    protected Cursor doInBackground(Void... arg) {
        Cursor cursor;
        if (fragment.groupId != null) {
            // myMember is written from the worker thread.
            fragment.myMember = fragment.store.findGroupMember(fragment.groupId, fragment.userId);
            cursor = fragment.store.queryGroupMembers(fragment.isJoined(), fragment.groupId);
        } else {
            cursor = fragment.store.queryUsers();
        }
        return cursor;
    }

    @Override
    protected void onPostExecute(Cursor cursor) {
        super.onPostExecute(cursor);
        fragment.adapter.setCursor(cursor);
        fragment.adapter.notifyDataSetChanged();
    }
}
