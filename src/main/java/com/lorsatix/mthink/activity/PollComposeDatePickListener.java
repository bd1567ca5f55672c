/*
 * Applies a date chosen in the poll compose date dialog to the start or end timestamp of the poll
 * being composed, keeping the period in the future and in order. The chosen year, month and day
 * replace those fields of the stored millis, and the time of day is kept. If the edited edge is in
 * the past, both edges restart from the current time with a one-hour gap. If the edited edge
 * crosses the other one, that other edge is moved to one hour away. The activity's startMillis,
 * endMillis and date and time labels are state shared with the time listener.
 */
package com.lorsatix.mthink.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.lorsatix.mthink.StringResourceIds;
import com.lorsatix.mthink.filter.TextFormatter;
import com.lorsatix.mthink.ui.view.material.app.DialogDatePicker;

import java.util.Calendar;

class PollComposeDatePickListener implements DialogInterface.OnClickListener {
	final PollComposeActivity activity;
	/**
	 * True when this listener edits the start edge; textView is the label it rewrites for the edge
	 * being edited.
	 */
	private final boolean isStartTime;
	private final TextView textView;
	private final Context context;

	PollComposeDatePickListener(PollComposeActivity activity2, boolean is, Context context2, TextView text) {
		this.activity = activity2;
		this.isStartTime = is;
		this.context = context2;
		this.textView = text;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The cast requires the dialog to be a DialogDatePicker; any other dialog type throws
		// here.
		DialogDatePicker builder = (DialogDatePicker) dialog;

		// Only the OK action changes state; any other button falls through to the dismiss at the
		// end.
		if (which == StringResourceIds.action_ok) {

			Calendar cal = Calendar.getInstance();
			if (isStartTime) {
				cal.setTimeInMillis(activity.startMillis);
				cal.set(Calendar.YEAR, builder.getYear());
				cal.set(Calendar.MONTH, builder.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, builder.getDay());
				activity.startMillis = cal.getTimeInMillis();
				// Past start: start becomes now and end becomes now plus one hour, so the period
				// never starts in the past.
				if (activity.startMillis < System.currentTimeMillis()) {
					cal.setTimeInMillis(System.currentTimeMillis());
					activity.startMillis = cal.getTimeInMillis();
					activity.startTimeText.setText(TextFormatter.formatTimeMillis(context, activity.startMillis));
					cal.add(Calendar.HOUR_OF_DAY, 1);
					activity.endDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.endMillis = cal.getTimeInMillis();
					activity.endTimeText.setText(TextFormatter.formatTimeMillis(context, activity.endMillis));
				} else if (activity.startMillis > activity.endMillis) {
					// Example: with start 10:00 on the 5th and end 11:00 on the 5th, picking the
					// 7th gives start 10:00 on the 7th, which passes the end, so end becomes 11:00
					// on the 7th.
					textView.setText(TextFormatter.formatDate(context, cal.getTime()));
					cal.add(Calendar.HOUR, 1);
					activity.endDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.endMillis = cal.getTimeInMillis();
					activity.endTimeText.setText(TextFormatter.formatTime(context, cal.getTime()));
					// The early return skips the common label update below, which would rewrite
					// what this branch already set.
					dialog.dismiss();
					return;
				}
				cal.setTimeInMillis(activity.startMillis);
				textView.setText(TextFormatter.formatDate(context, cal.getTime()));
			} else {
				cal.setTimeInMillis(activity.endMillis);
				cal.set(Calendar.YEAR, builder.getYear());
				cal.set(Calendar.MONTH, builder.getMonth());
				cal.set(Calendar.DAY_OF_MONTH, builder.getDay());
				activity.endMillis = cal.getTimeInMillis();
				// Past end: the period restarts at now and the end moves one hour later; cal is
				// left at that end for the label written below.
				if (activity.endMillis < System.currentTimeMillis()) {
					cal.setTimeInMillis(System.currentTimeMillis());
					activity.startDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.startTimeText.setText(TextFormatter.formatTime(context, cal.getTime()));
					activity.startMillis = cal.getTimeInMillis();
					cal.add(Calendar.HOUR_OF_DAY, 1);
					activity.endMillis = cal.getTimeInMillis();
					activity.endTimeText.setText(TextFormatter.formatTimeMillis(context, activity.endMillis));
				}
				// End before start: start is pulled back to one hour before the new end, and the
				// method returns early as the start branch does.
				if (activity.startMillis > activity.endMillis) {
					textView.setText(TextFormatter.formatDate(context, cal.getTime()));
					cal.add(Calendar.HOUR, -1);
					activity.startDateText.setText(TextFormatter.formatDate(context, cal.getTime()));
					activity.startMillis = cal.getTimeInMillis();
					activity.startTimeText.setText(TextFormatter.formatTime(context, cal.getTime()));
					dialog.dismiss();
					return;
				}
				textView.setText(TextFormatter.formatDate(context, cal.getTime()));
			}
		}
		dialog.dismiss();

	}
}
