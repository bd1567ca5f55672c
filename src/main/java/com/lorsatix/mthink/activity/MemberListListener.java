/*
 * Member list callback for the group activity; its ready event runs the activity's back handler.
 */
package com.lorsatix.mthink.activity;

class MemberListListener implements MemberListCallback {

    final GroupActivity activity;

    MemberListListener(GroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFragmentReady(MemberListFragment fragment) {
        activity.onBackPressed();
    }

}
