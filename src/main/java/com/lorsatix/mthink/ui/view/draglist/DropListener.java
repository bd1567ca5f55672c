package com.lorsatix.mthink.ui.view.draglist;

/**
 * Told when a row of a DragListView is dropped.
 */
public interface DropListener {

    /**
     * @param from the position the row was dragged from
     * @param to the position it takes once it has been removed from {@code from} and inserted again
     */
    void onDrop(int from, int to);
}
