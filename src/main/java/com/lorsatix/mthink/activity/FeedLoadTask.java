/*
 * Loads stored notifications off the UI thread and appends them to the fragment's list, refreshing
 * its adapter. It then asks the server for group leaders, whatever was loaded.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.http.ServerAPIs;
import com.lorsatix.mthink.store.NotificationItem;

import java.util.ArrayList;

class FeedLoadTask extends AsyncTask<Void, Void, ArrayList<NotificationItem>> {
    final NotificationFragment fragment;

    FeedLoadTask(NotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected ArrayList<NotificationItem> doInBackground(Void... voids) {
        return this.fragment.dataStore.getNotifications(this.fragment.storeCallback);
    }

    @Override
    protected void onPostExecute(ArrayList<NotificationItem> notifications) {
        // Appends rather than replaces, unlike LoadMoreTask. An empty result leaves the list and
        // adapter untouched, but the server request below still runs.
        if (!notifications.isEmpty()) {
            this.fragment.items.addAll(notifications);
            this.fragment.adapter.notifyDataSetChanged();
        }

        ServerAPIs.requestGroupLeaders(this.fragment.activity, 0, this.fragment.dataListener);
    }

    public void start() {
        // Runs on the parallel executor, so it does not wait behind other AsyncTasks queued on the
        // default serial one.
        AsyncTaskCompat.executeParallel(this, new Void[0]);
    }
}
