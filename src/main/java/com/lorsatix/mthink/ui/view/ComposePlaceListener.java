/*
 * Callbacks that receive an attached-place item when it is tapped or removed.
 */
package com.lorsatix.mthink.ui.view;

public interface ComposePlaceListener {
	void onPlaceClick(ItemComposeAttachPlace view);
	void onPlaceDelete(ItemComposeAttachPlace view);
}
