/*
 * Callback given the menu and the tapped item; the click listeners post the menu's dismissal after
 * this returns.
 */
package com.lorsatix.mthink.ui.popup;

public interface PopupMenuItemListener {
	public void onItemSelected(PopupMenu menu, PopupMenuItem item);
}
