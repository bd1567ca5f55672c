/*
 * Scrolls the chat list to the given row and places its top thresholdPx below the list's top
 * padding, the offset LoadChattTask also uses for search hits.
 */
package com.lorsatix.mthink.activity;

class ScrollToSelectionRunnable implements Runnable
{
    final LoadSearchTask task;
    private final int selection;

    ScrollToSelectionRunnable(final LoadSearchTask task, final int selection)
    {
        this.task = task;
        this.selection = selection;
    }

    @Override
    public void run()
    {
        task.activity.listView.setSelectionFromTop(selection, task.activity.thresholdPx + task.activity.listView.getPaddingTop());
    }
}
