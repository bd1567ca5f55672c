package com.lorsatix.mthink.ui.view;

/**
 * Told by ClipImageView each time it draws, before the image is drawn.
 */
public interface DrawCallback {
    void onDraw();
}
