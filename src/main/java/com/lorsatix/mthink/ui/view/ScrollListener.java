package com.lorsatix.mthink.ui.view;

/**
 * Receives the id of the PanelGridMenu item the user picked.
 */
public interface ScrollListener {
    void onActionSelected(int action);
}
