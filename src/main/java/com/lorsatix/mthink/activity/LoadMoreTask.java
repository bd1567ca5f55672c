/*
 * Reloads the fragment's notifications from the data store in the background, as a cancellable
 * task registered with the given registry. It then replaces the whole list on the UI thread.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.common.CancellableTask;
import com.lorsatix.mthink.common.TaskRegistry;
import com.lorsatix.mthink.store.NotificationItem;

import java.util.ArrayList;

class LoadMoreTask extends CancellableTask {
    final NotificationFragment fragment;

    public LoadMoreTask(NotificationFragment fragment, TaskRegistry registry) {
        super(registry);
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... voids) {
        return this.fragment.dataStore.getNotifications(this.fragment.storeCallback);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Object result) {
        // doInBackground returns the store's notification list, which is why this unchecked cast
        // holds.
        ArrayList<NotificationItem> notifications = (ArrayList<NotificationItem>) result;
        // Clear followed by addAll keeps the same list object the adapter holds while swapping its
        // contents, so notifyDataSetChanged redraws from it.
        this.fragment.items.clear();
        this.fragment.items.addAll(notifications);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
