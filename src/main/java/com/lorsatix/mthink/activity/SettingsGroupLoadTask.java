/*
 * Loads all groups from the fragment's store on a background thread. Back on the main thread, it
 * appends them to the fragment's items and calls refreshGroupList. start() runs the task on
 * AsyncTask's parallel thread pool rather than the serial default.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;
import android.support.v4.os.AsyncTaskCompat;

import com.lorsatix.mthink.store.Group;

import java.util.List;

class SettingsGroupLoadTask extends AsyncTask<Void, Void, List<Group>> {

	final SettingsGroupFragment outer;
	SettingsGroupLoadTask (SettingsGroupFragment param) {
		outer=param;
	}
	
	protected void onPostExecute(List<Group> groups) {
		showGroups(groups);
	}

	protected List<Group> queryGroups(Void... params) {
		return outer.store.getAllGroups();
	}

	protected void showGroups(List<Group> groups) {
		// Groups are appended without clearing items, so a second run adds them again;
		// SettingsGroupReloadTask replaces the list instead.
		outer.items.addAll(groups);
		outer.refreshGroupList();
	}

	public void start() {
		AsyncTaskCompat.executeParallel(this);
	}

	@Override
	protected List<Group> doInBackground(Void... params) {
		return queryGroups(params);
	}

}
