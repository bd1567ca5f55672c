/*
 * Loads the member list cursor in the background and hands it to the fragment's adapter on
 * completion. With a group id it first stores the caller's membership record in myMember and then
 * queries that group's members; without one it queries active users.
 */
package com.lorsatix.mthink.activity;

import android.database.Cursor;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;

class MemberCursorTask extends CancellableTask {
    final MemberListFragment fragment;

    public MemberCursorTask(MemberListFragment fragment, TaskRegistry pool) {
        super(pool);
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... arg) {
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
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The cast holds because doInBackground only returns a Cursor.
        Cursor cursor = (Cursor) result;
        fragment.adapter.updateCursor(cursor);
        fragment.adapter.notifyDataSetChanged();
    }
}
