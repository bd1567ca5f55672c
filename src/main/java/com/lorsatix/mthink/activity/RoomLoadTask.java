/*
 * Loads the stored room list on a background thread and then asks the server for rooms.
 * doInBackground returns channelStore.getChatRooms(), and onPostExecute passes that list to
 * onRoomsLoaded. onRoomsLoaded adds a non-empty list, refreshes the adapter and drops the loading
 * footer. The server request is made whether or not any stored rooms were found.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.http.ServerAPIs;

import java.util.ArrayList;

// background task for loading initial room list.
class RoomLoadTask extends AsyncTask {
    final ChattListFragment fragment;

    RoomLoadTask(ChattListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadRooms();
    }

    @Override
    protected void onPostExecute(Object result) {
        onRoomsLoaded((ArrayList) result);
    }

    protected ArrayList loadRooms(Void... params) {
        return fragment.channelStore.getChatRooms();
    }

    protected void onRoomsLoaded(ArrayList result) {
        if (!result.isEmpty()) {
            fragment.rooms.addAll(result);
            fragment.adapter.notifyDataSetChanged();
            // remove 'loading' text in the list footer view.
            if (fragment.listView.getFooterViewsCount() > 0)
                fragment.listView.removeFooterView(fragment.loadState);

        }

        // request the room list from the server.
        ServerAPIs.requestChattRoomById(fragment.activity, 0, fragment.userId, fragment.statusListener);
    }

    public void startLoading() {
        // executeParallel runs the task on the parallel thread pool instead of the serial queue,
        // so it does not wait behind other tasks.
        AsyncTaskCompat.executeParallel(this, new Void[0]);
    }

}
