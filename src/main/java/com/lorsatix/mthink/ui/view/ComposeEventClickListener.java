/*
 * Routes clicks inside an event compose item by view id. The all-day row flips the all-day switch
 * and sets both time fields itself. The date fields, time fields and attachment-delete button are
 * passed to the item's compose listener. A click on any other id, or while that listener is null,
 * does nothing.
 */
package com.lorsatix.mthink.ui.view;

import android.view.View;

import com.lorsatix.mthink.ViewIds;

class ComposeEventClickListener implements View.OnClickListener {

	final ItemComposeEvent event;

 	ComposeEventClickListener(ItemComposeEvent event) {
		 this.event = event;
	 }

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == ViewIds.layout_all_day) {
			// Set Switch - All Day
			boolean checked = !event.allDaySwitch.isChecked();
			event.allDaySwitch.setChecked(checked);

			// Enable/Disable Time
			event.startTimeText.setEnabled(!checked);
			// Time fields are enabled only while all day is off, the same rule
			// ComposeEventSwitchListener applies.
			event.endTimeText.setEnabled(!checked);
		} else if (viewId == ViewIds.event_date_start_text) {
			if (event.composeCalendarListener != null) {
				event.composeCalendarListener.onStartDateClick(event);
			}
		} else if (viewId == ViewIds.event_time_start_text) {
			if (event.composeCalendarListener != null) {
				event.composeCalendarListener.onStartTimeClick(event);
			}
		} else if (viewId == ViewIds.event_date_end_text) {
			if (event.composeCalendarListener != null) {
				event.composeCalendarListener.onEndDateClick(event);
			}
		} else if (viewId == ViewIds.event_time_end_text) {
			if (event.composeCalendarListener != null) {
				event.composeCalendarListener.onEndTimeClick(event);
			}
		} else if (viewId == ViewIds.btn_attach_delete) {
			if (event.composeCalendarListener != null) {
				event.composeCalendarListener.onAttachDelete(event);
			}
		}
	}
}
