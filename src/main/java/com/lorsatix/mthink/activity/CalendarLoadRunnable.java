/*
 * When run, creates a LoadCalendarTask for the fragment, stores it in the fragment's loadTask
 * field, replacing any earlier reference, then starts it.
 */
package com.lorsatix.mthink.activity;

class CalendarLoadRunnable implements Runnable {
    final CalendarFragment fragment;

    CalendarLoadRunnable(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.loadTask = new LoadCalendarTask(this.fragment);
        this.fragment.loadTask.start();
    }
}
