package com.lorsatix.mthink.ui.popup;

/**
 * Immutable. Without a label, the menus show itemId as a string resource.
 */
public class PopupMenuItem {

	/**
	 * Create a Object instance.
	 *
	 * @param id
	 */
	public PopupMenuItem(int id) {
		itemId = id;
		label = null;
	}

	/**
	 * Create a Object instance.
	 *
	 * @param id
	 */
	public PopupMenuItem(int id, String strLabel) {
		itemId = id;
		label = strLabel;
	}

	/** 項目ID */
	public final int itemId;
	/** 項目名 */
	public final String label;
}
