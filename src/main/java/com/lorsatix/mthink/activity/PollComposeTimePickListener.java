/*
 * Applies an hour and minute chosen in the time dialog to the start or end timestamp of the poll
 * being composed, keeping its date. As with the date listener, an edge set in the past restarts
 * the period at now with a one-hour length. An edge that crosses the other one moves that other
 * edge to one hour away. Only the OK action writes anything, and every button ends by dismissing
 * the dialog.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.ui.view.material.app.TimePickerDialog;

import java.util.Calendar;

class PollComposeTimePickListener implements DialogInterface.OnClickListener {
	final PollComposeActivity activity;
	private final boolean isStartTime;
	private final TextView textView;
	private final Context context;

	PollComposeTimePickListener(PollComposeActivity activity2, boolean is, Context context2, TextView text) {
		this.activity = activity2;
		this.isStartTime = is;
		this.context = context2;
		this.textView = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		TimePickerDialog builder = (TimePickerDialog) dialog;

		if (which == StringResourceIds.action_ok) {
			Calendar cal = Calendar.getInstance();
			if (isStartTime) {
				cal.setTimeInMillis(activity.startMillis);
				cal.set(Calendar.HOUR_OF_DAY, builder.getHour());
				cal.set(Calendar.MINUTE, builder.getMinute());
				activity.startMillis = cal.getTimeInMillis();
				// Past start: start becomes now and end becomes now plus one hour, with the end
				// date and time labels refreshed.
				if (activity.startMillis < System.currentTimeMillis()) {
					cal.setTimeInMillis(System.currentTimeMillis());
					activity.startMillis = cal.getTimeInMillis();
					cal.add(Calendar.HOUR_OF_DAY, 1);
					activity.endDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.endMillis = cal.getTimeInMillis();
					activity.endTimeText.setText(TextFormatter.formatTimeMillis(context, activity.endMillis));
				} else if (activity.startMillis > activity.endMillis) {
					// Example: with end 15:00 and a new start of 16:30 on the same day, end
					// becomes 17:30, which can roll onto the next date; this is why the end date
					// label is rewritten too.
					cal.add(Calendar.HOUR_OF_DAY, 1);
					activity.endDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.endMillis = cal.getTimeInMillis();
					activity.endTimeText.setText(TextFormatter.formatTimeMillis(context, activity.endMillis));
				}
				textView.setText(TextFormatter.formatTimeMillis(context, activity.startMillis));
			} else {
				cal.setTimeInMillis(activity.endMillis);
				cal.set(Calendar.HOUR_OF_DAY, builder.getHour());
				cal.set(Calendar.MINUTE, builder.getMinute());
				activity.endMillis = cal.getTimeInMillis();
				// Past end: start becomes now and end one hour later; the start labels are
				// rewritten here, and textView shows the new end time below.
				if (activity.endMillis < System.currentTimeMillis()) {
					cal.setTimeInMillis(System.currentTimeMillis());
					activity.startMillis = cal.getTimeInMillis();
					activity.startDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.startTimeText.setText(TextFormatter.formatTime(context, cal.getTime()));
					cal.add(Calendar.HOUR_OF_DAY, 1);
					activity.endMillis = cal.getTimeInMillis();
				} else if (activity.startMillis > activity.endMillis) {
					// Start after the new end: start moves to one hour before the end, and both
					// start labels are refreshed.
					cal.add(Calendar.HOUR_OF_DAY, -1);
					activity.startDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.startMillis = cal.getTimeInMillis();
					activity.startTimeText.setText(TextFormatter.formatTimeMillis(context, activity.startMillis));
				}
				textView.setText(TextFormatter.formatTimeMillis(context, activity.endMillis));
			}
		}

		dialog.dismiss();

	}
}
