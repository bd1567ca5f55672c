package com.lorsatix.mthink.ui.dialog;

/**
 * Receives the grid position of the tapped palette entry, not the color value itself.
 */
public interface ColorSelectListener {

    public abstract void onColorSelected(int index);

}
