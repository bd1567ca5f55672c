/*
 * Reloads all groups from the store on a background thread. On the main thread, it replaces the
 * fragment's items, notifies groupAdapter, and clears the fragment's loadTask reference.
 */
package com.lorsatix.mthink.activity;

import android.os.AsyncTask;

import com.lorsatix.mthink.store.Group;

import java.util.List;

class SettingsGroupReloadTask extends AsyncTask<Void, Void, List<Group>> {

	final SettingsGroupFragment outer;
	SettingsGroupReloadTask (SettingsGroupFragment param) {
		outer=param;
	}
	@Override
	protected List<Group> doInBackground(Void... params) {
		return queryGroups(params);
	}
	
	protected void onPostExecute(List<Group> groups) {
		refreshGroups(groups);
	}

	protected List<Group> queryGroups(Void... params) {
		return outer.store.getAllGroups();
	}

	protected void refreshGroups(List<Group> groups) {
		// Clearing before adding makes the list hold exactly the groups just read, with no
		// duplicates from earlier loads.
		outer.items.clear();
		outer.items.addAll(groups);
		outer.groupAdapter.notifyDataSetChanged();
		outer.loadTask = null;
	}
	
}
