/*
 * Callbacks the owner of a MyInfoFragment receives when profile editing starts, is cancelled, or
 * saves an updated user.
 */
package com.lorsatix.mthink.activity;

import com.lorsatix.mthink.store.UserRecord;

public interface MyInfoFragmentListener {
	public void onEditStart(MyInfoFragment fragment);
	public void onEditCancel(MyInfoFragment fragment);
	public void onProfileUpdated(MyInfoFragment fragment, UserRecord user);
}
