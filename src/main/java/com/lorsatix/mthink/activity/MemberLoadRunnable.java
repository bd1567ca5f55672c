/*
 * Starts a new LoadMembersTask and keeps it in fragment.searchTask; each run needs a new task
 * because an AsyncTask executes only once.
 */
package com.lorsatix.mthink.activity;

class MemberLoadRunnable implements Runnable {

    final MemberPickerFragment fragment;

    MemberLoadRunnable(MemberPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.searchTask = new LoadMembersTask(fragment);
        fragment.searchTask.start();
    }
}
