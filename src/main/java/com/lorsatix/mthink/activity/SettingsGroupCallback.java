/*
 * Host callbacks for the group list: leaving it, or choosing a group by its groupId.
 */
package com.lorsatix.mthink.activity;

public interface SettingsGroupCallback {

	void onGroupBack(SettingsGroupFragment fragment);

	void onGroupItemClick(SettingsGroupFragment fragment, String id);

}
