/*
 * Callbacks that receive the event compose item itself when its date, time or attachment-delete
 * views are tapped.
 */
package com.lorsatix.mthink.ui.view;

public interface ComposeEventListener {
	void onAttachDelete(ItemComposeEvent view);

	void onStartDateClick(ItemComposeEvent view);
	void onStartTimeClick(ItemComposeEvent view);

	void onEndDateClick(ItemComposeEvent view);
	void onEndTimeClick(ItemComposeEvent view);
}
