/*
 * Loads the readers of one chat message off the main thread and shows them in the member list.
 * startLoad runs the task on the parallel executor. doInBackground queries the store with the chat
 * and user ids copied from the bundle, and onPostExecute then installs a new adapter on the main
 * thread.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;
import android.text.TextUtils;

import com.lorsatix.mthink.store.UserRecord;

import java.util.ArrayList;

/**
 * An AsyncTask class for loading the users who read a chatt
 * and showing them in the member list.
 */
class MemberPopChattReadLoadTask extends AsyncTask<Void, Void, ArrayList<UserRecord>> {
    final MemberPopActivity activity;

    private final String chattId;
    private final String userId;

    public MemberPopChattReadLoadTask(MemberPopActivity activity, MemberPopActivity.BundleChattRead bundle) {
        this.activity = activity;
        this.chattId = bundle.chatId;
        this.userId = bundle.userId;
    }

    public void startLoad() {
        AsyncTaskCompat.executeParallel(this);
    }

    @Override
    protected ArrayList<UserRecord> doInBackground(Void... param) {
        return loadChattReads(param);
    }

    protected ArrayList<UserRecord> loadChattReads(Void... param) {
        ArrayList<UserRecord> list = null;
        // Both ids must be non-empty; otherwise no query runs, null is returned, and the list
        // keeps its current adapter.
        if (TextUtils.isEmpty(chattId) == false && TextUtils.isEmpty(userId) == false) {
            list = activity.store.getChatReaders(chattId, userId);
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<UserRecord> users) {
        showChattReads(users);
    }

    protected void showChattReads(ArrayList<UserRecord> users) {
        if (users != null) {
            activity.adapter = activity.listView.createListAdapter(activity, users);
            activity.listView.setAdapter(activity.adapter);
        }
    }
}
