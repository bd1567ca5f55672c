package com.lorsatix.mthink.ui.view.dragger;

/**
 * Callbacks of DraggerView.
 */
public interface DraggerListener {

    /**
     * Called while the content moves.
     *
     * @param percent how far it is pulled away, from 0 (open) to 1 (closed)
     */
    void onDrag(double percent);

    /**
     * Called when the content has come to rest fully shown.
     */
    void onOpened();

    /**
     * Called when the content has been pulled out of the view and came to rest there.
     */
    void onClosed();
}
