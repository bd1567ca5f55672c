/*
 * Lists the explorer's current folder off the main thread, then on the main thread builds a new
 * list adapter from the explorer and sets it on the list view.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;

class  FilePickerLoadTask extends AsyncTask<Void, Void, Void> {
    final FilePickerActivity activity;

    FilePickerLoadTask(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            activity.explorer.listFiles();
            return null;
        } catch (Exception e) {
            // If listing fails, reset the explorer to the root directory; the adapter is still
            // rebuilt afterwards.
            activity.explorer.setPath(activity.rootDirectory, false);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        updateAdapter();
    }


    protected void updateAdapter() {
        activity.adapter =  activity.listView.createListAdapter(activity, activity.explorer);
        activity.listView.setAdapter(activity.adapter);
    }
}
