/*
 * Runnable that creates a fresh MemberLoadTask, keeps it in the fragment's loader field and starts
 * it.
 */
package com.lorsatix.mthink.activity;

class MemberLoadStarter implements Runnable {
    final MemberListFragment fragment;

    MemberLoadStarter(MemberListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loader = new MemberLoadTask(fragment);
        fragment.loader.start();
    }
}
