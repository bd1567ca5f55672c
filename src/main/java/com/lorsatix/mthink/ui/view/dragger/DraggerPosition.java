package com.lorsatix.mthink.ui.view.dragger;

/**
 * The edge a DraggerView's content hangs from. The content is dismissed by pulling it away from
 * that edge: TOP pulls down, BOTTOM pulls up, LEFT pulls right and RIGHT pulls left. The
 * drag_position attribute takes the ordinal (0 top, 1 bottom, 2 left, 3 right).
 */
public enum DraggerPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT
}
